/*
 * Receives UI broadcasts and dispatches them by action string to callbacks kept in the static
 * handlers map. A "recreate" action first clears ProLicense's cached result through reflection,
 * then calls lib3c_activity_control.recreateAll reflectively, ignoring any failure. After that,
 * any action with a registered ResultCallback2 gets onResult(true).
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ProLicense;
import app.core.ResultCallback2;

import java.lang.reflect.Field;
import java.util.HashMap;

import lib3c.ui.activities.lib3c_activity_control;

public class lib3c_ui_receiver extends BroadcastReceiver {
    public static final HashMap handlers = new HashMap();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("recreate".equals(action)) {
                try {
                    // touch the license class before resetting its key check
                    boolean initialized = ProLicense.initialized;
                    // The field is static, so both the get on the class and the set with a null
                    // target object act on the class itself.
                    Field declaredField = ProLicense.class.getDeclaredField("cachedResult");
                    declaredField.setAccessible(true);
                    declaredField.set(null,null);
                    // recreate all activities
                    lib3c_activity_control.class.getDeclaredMethod("recreateAll").invoke(null);
                } catch (Exception ignored) {
                }
            }
            // This lookup runs for every action, including "recreate", so a handler stored under
            // that key fires after the recreation.
            ResultCallback2 callback = (ResultCallback2)handlers.get(action);
            if (callback != null)
                callback.onResult(true);
        }
    }
}
