package lib3c.ui.activities;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the app's open activities, and the started ones, so all of them can be recreated when
 * the look of the app changes.
 */
public final class lib3c_activity_control {
    /**
     * Created by the first register; until then the static methods below do nothing.
     */
    public static lib3c_activity_control instance;

    /**
     * Weak keys: an activity in these sets is never kept alive by them and drops out once
     * collected.
     */
    public final Set<Activity> liveActivities = Collections.newSetFromMap(new WeakHashMap<>());
    public final Set<Activity> startedActivities = Collections.newSetFromMap(new WeakHashMap<>());

    public static synchronized void register(Activity activity) {
        if (instance == null) {
            instance = new lib3c_activity_control();
        }
        instance.liveActivities.add(activity);
    }

    public static void onActivityStopped(Activity activity) {
        // Read once into a local so the null check and the use see the same object.
        lib3c_activity_control control = instance;
        if (control != null) {
            control.startedActivities.remove(activity);
        }
    }

    /**
     * Recreates every open activity on its own thread; reached by reflection from lib3c_ui_receiver.
     */
    public static void recreateAll() {
        lib3c_activity_control control = instance;
        if (control == null) {
            return;
        }
        // Walks a copy, so recreating can add or remove activities without disturbing the loop;
        // finishing ones are skipped.
        for (final Activity activity : new ArrayList<>(control.liveActivities)) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(activity::recreate);
            }
        }
    }
}
