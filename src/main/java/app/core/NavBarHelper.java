/*
 * Acts as the drawer list's adapter, showing each ShortcutInfo2 as one childless group row, and as
 * the handler for the list's clicks and long presses. Static helpers build the drawer around an
 * activity. wrapContent inflates the drawer layout, setupDrawer fills the list through a
 * background SwitchTask, and createDrawerToggle connects the toggle to the drawer layout. The
 * preference PREFS.NAV.BAR.HIDDEN.ITEMS holds a comma list of hidden ids, or "*" to drop the
 * drawer altogether.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.kt.R;

import java.lang.ref.WeakReference;

/**
 * The navigation drawer: the list of the app's screens (one row for each ShortcutInfo2 the user
 * did not hide), the drawer wrapped around an activity's content, and its toggle.
 */
public final class NavBarHelper extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, View.OnCreateContextMenuListener {
    /**
     * Rows of the last list built.
     */
    public static int itemCount;

    public final Context context;
    public final ShortcutInfo2[] groups;
    public final int selectedId;
    public final boolean checkable;
    public final boolean contextMenu;
    public final int iconTheme;
    public final int iconVariation;
    public boolean navBarMode;

    public NavBarHelper(Context context, ExpandableListView list, ShortcutInfo2[] groups, int selectedId, boolean checkable,
                        boolean contextMenu, int iconTheme, int iconVariation) {
        this.context = context;
        this.groups = groups;
        this.selectedId = selectedId;
        this.checkable = checkable;
        this.contextMenu = contextMenu;
        this.iconTheme = iconTheme;
        this.iconVariation = iconVariation;
        // Overwritten by each adapter built, so it reflects only the newest list.
        itemCount = groups.length;
        if (list != null) {
            list.setOnGroupClickListener(this);
            // The long-press menu is registered only when asked for, but group clicks are always
            // routed here.
            if (contextMenu) {
                list.setOnCreateContextMenuListener(this);
            }
        }
    }

    /**
     * Hides one screen from the drawer for good (until the user shows all again) and refills it.
     */
    public static void hideItem(AppCompatActivity activity, int id) {
        String hidden = AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        // Appends the id to the comma list: a stored "3,7" with id 9 gives "3,7,9", and an empty
        // or missing value gives "9".
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", hidden == null || hidden.length() == 0 ? String.valueOf(id) : hidden + "," + id);
        refreshItems(activity);
    }

    public static void refreshItems(AppCompatActivity activity) {
        // No header is passed, so the list keeps any header it already has.
        setupDrawer(activity, null, activity.findViewById(R.id.left_drawer));
    }

    /**
     * Loads the drawer's rows in the background and fills the list; a header, when given, is shown
     * above them.
     */
    public static void setupDrawer(AppCompatActivity activity, View header, ExpandableListView list) {
        if (list == null) {
            return;
        }
        // The header is added only while the list has none, so calling this again does not stack
        // headers.
        if (header != null && list.getHeaderViewsCount() == 0) {
            list.addHeaderView(header);
        }
        // The activity is passed inside a WeakReference, so the background load does not hold it
        // strongly.
        new SwitchTask(activity.getApplicationContext(), new WeakReference<>(activity), list).execute();
    }

    /**
     * Gives the drawer list its width for the current screen: the screen less the action bar's
     * height, at most 320dp.
     */
    public static void setupDrawerList(Activity activity, ListView list) {
        if (list == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        // At density 2 on a 1080 px wide screen, 1080 - 112 = 968 is capped at 640 px; on a 720 px
        // screen, 608 px is the smaller value and wins.
        lp.width = Math.min(dm.widthPixels - (int) (56 * dm.density), (int) (320 * dm.density));
        list.setLayoutParams(lp);
    }

    /**
     * Puts the content in a drawer layout with the screen list, unless the user removed the drawer.
     */
    public static View wrapContent(AppCompatActivity activity, View content) {
        // "*" as the hidden list means no drawer, so the content is returned unwrapped and
        // createDrawerToggle later finds no drawer layout.
        if ("*".equals(AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null))) {
            return content;
        }
        View drawer = LayoutInflater.from(activity).inflate(R.layout.at_nav_drawer, null, false);
        ((FrameLayout) drawer.findViewById(R.id.content_frame)).addView(content, new FrameLayout.LayoutParams(-1, -1));
        setupDrawerList(activity, drawer.findViewById(R.id.left_drawer));
        return drawer;
    }

    public static NavDrawerToggle createDrawerToggle(AppCompatActivity activity) {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        if (drawerLayout == null) {
            // Null when the activity's layout has no drawer, for example when wrapContent left the
            // content unwrapped.
            return null;
        }
        NavDrawerToggle toggle = new NavDrawerToggle(activity, drawerLayout);
        drawerLayout.addDrawerListener(toggle);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // After registering, this brings the indicator in line with the drawer's current open or
        // closed state.
        toggle.syncState();
        return toggle;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Row ids come from ShortcutInfo2.id, and hasStableIds relies on that id staying the same
        // for a row.
        return groups[groupPosition].id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, so the root of at_nav_item has to be a
        // TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.at_nav_item, parent, false));
        ShortcutInfo2 info = groups[groupPosition];
        row.setText(info.getTitle(context));
        // Icon theme 1 picks the light drawer icon; any other value picks the default one.
        int icon = iconTheme == 1 ? info.drawerIconLight : info.drawerIcon;
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        // Only the current screen is marked, and only when the list is checkable.
        row.setActivated(checkable && info.id == selectedId);
        // The tag carries the ShortcutInfo2 that the activity's context-menu handler reads back
        // from the row.
        row.setTag(info);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * In the drawer a tap opens the screen, remembers the row and the list's scroll for next time,
     * and closes the drawer.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Outside drawer mode, returning false leaves the click to the list's default handling.
        if (!navBarMode) {
            return false;
        }
        Intent intent = ThemeUtils.createIntent(context, groups[groupPosition]);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // A failed launch is only logged, so the position is still saved and the drawer
                // still closes.
                AppLog.logException(false, e);
            }
        }
        int itemPos = parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
        // Packs the first visible position into the upper 16 bits and the row's flat position into
        // the lower bits; a first visible position of 4 and a row of 6 store 262150.
        AppUtils.getPrefs().edit().putInt("PREFS.NAV.BAR.ITEM.POSITIONS", (parent.getFirstVisiblePosition() << 16) | itemPos).apply();
        if (context instanceof Activity) {
            DrawerLayout drawerLayout = ((Activity) context).findViewById(R.id.drawer_layout);
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
        }
        // Returning true consumes the click, so the list does not also handle it as a group
        // expansion.
        return true;
    }

    /**
     * A long press on a row offers to hide it; the activity is handed the row, whose tag is its
     * ShortcutInfo2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only rows of an expandable list inside an activity get the menu.
        if (!(menuInfo instanceof ExpandableListView.ExpandableListContextMenuInfo) || !(context instanceof Activity)) {
            return;
        }
        View row = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).targetView;
        Activity activity = (Activity) context;
        activity.getMenuInflater().inflate(R.menu.at_menu_nav_bar, menu);
        activity.onCreateContextMenu(menu, row, menuInfo);
    }
}
