/*
 * Reacts to system broadcasts: on boot completion it runs BootCompletedTask, and on shutdown it
 * starts BootCleanupTask with argument 1. Any other action is ignored, and exceptions are logged
 * so that onReceive does not throw.
 */
package lib3c.service.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.BootCleanupTask;
import app.core.BootCompletedTask;

import lib3c.lib3c_root;

public class lib3c_boot_receiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // init context
        lib3c_root.initAppContext(context);

        // The action may be null; calling equals on the constant handles that without an
        // exception.
        String action = intent.getAction();
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                new BootCompletedTask(this, context, intent).execute();
            } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                new BootCleanupTask(context, 1).start();
            }
        } catch (Exception e) {
            Log.e("app.boot", getClass().getSimpleName() + " - failed to handle action " + action, e);
        }
    }

}
