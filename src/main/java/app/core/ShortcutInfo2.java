package app.core;

import android.content.Context;

/**
 * One screen of the app, or of a sibling app, as the drawer and launcher shortcuts list it.
 */
public class ShortcutInfo2 {
    public int id;
    public boolean builtIn;
    public boolean external;
    public int kind;
    public String title;
    /**
     * Another app's activity, as "package/fully.qualified.Activity".
     */
    public String activityName;
    public Class<?> activityClass;
    /**
     * The action of the intent that starts a service target.
     */
    public String action;
    public int iconRes;
    public String extraName;
    public String extraValue;
    public int requirements;
    public int shortTitleRes;
    public int titleRes;
    public int drawerIcon;
    public int drawerIconLight;
    public boolean expanded;
    public int altId;

    public ShortcutInfo2() {
    }

    public ShortcutInfo2(int id, String activityName) {
        this.id = id;
        this.activityName = activityName;
        this.external = true;
    }

    public ShortcutInfo2(boolean builtIn, int id, Class<?> activityClass, int iconRes, String extraName, String extraValue,
                         int requirements, int shortTitleRes, int titleRes, int drawerIcon, int drawerIconLight) {
        this.builtIn = builtIn;
        this.id = id;
        this.activityClass = activityClass;
        this.iconRes = iconRes;
        this.extraName = extraName;
        this.extraValue = extraValue;
        this.requirements = requirements;
        this.shortTitleRes = shortTitleRes;
        this.titleRes = titleRes;
        this.drawerIcon = drawerIcon;
        this.drawerIconLight = drawerIconLight;
    }

    public String getTitle(Context context) {
        if (title != null) {
            return title;
        }
        return titleRes != 0 ? context.getString(titleRes) : activityName;
    }
}
