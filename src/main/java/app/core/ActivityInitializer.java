package app.core;

import android.app.Activity;

import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;

/**
 * First step of every app activity, as its base context is attached: the app's context and
 * preferences are made ready and the activity is registered as open.
 */
public final class ActivityInitializer {
    public static void initialize(Activity activity) {
        // Only the first activity of a process sets the app context; later ones keep it.
        if (lib3c_root.appContext == null) {
            lib3c_root.initAppContext(activity.getApplicationContext());
        }
        // initContext opens the preference store once; repeat calls leave it as is.
        AppUtils.initContext(activity);
        lib3c_activity_control.register(activity);
    }
}
