/*
 * Tracks whether the screen is on and reacts to screen on and off broadcasts. Callers pass an
 * UpdateHelper to register(), which adds it to the shared callbacks list. The first caller also
 * creates the single receiver instance, seeds screenOn from the current display state and
 * registers the receiver on the application context for both actions. unregister() removes a
 * helper and tears the receiver down once the list is empty. Each broadcast updates the static
 * screenOn flag and starts a ScreenStateTask with 0 for off or 1 for on.
 */
package lib3c.service.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.core.ScreenStateTask;
import app.core.ThemeUtils;
import app.core.UpdateHelper;

import java.util.ArrayList;

public class lib3c_screen_receiver extends BroadcastReceiver {
    /**
     * Starts true so readers see "on" before any receiver exists; register() overwrites it with
     * the real state.
     */
    public static boolean screenOn = true;
    public static final ArrayList callbacks = new ArrayList();

    public static lib3c_screen_receiver instance = null;

    @SuppressWarnings("deprecation")
    public static void register(Context context, UpdateHelper updateHelper) {
        // The contains check keeps a helper from being listed twice, so a single unregister call
        // fully removes it.
        if (!callbacks.contains(updateHelper)) {
            callbacks.add(updateHelper);
        }

        if (instance == null) {
            IntentFilter screen_filter_on = new IntentFilter(Intent.ACTION_SCREEN_ON);
            IntentFilter screen_filter_off = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // The receiver is registered on the application context so it is not bound to the
            // lifetime of the caller's context.
            Context appContext = context.getApplicationContext();
            instance = new lib3c_screen_receiver();
            // The broadcasts only report later changes, so the current state has to be read once
            // here.
            screenOn = ThemeUtils.isScreenOn(appContext);
            try {
                appContext.registerReceiver(instance, screen_filter_on);
                appContext.registerReceiver(instance, screen_filter_off);
            }
            catch (Exception e) {
                Log.e("3c.screen","Failed to register lib3c_screen_receiver (screen " + screenOn + ")", e);
            }
            Log.w("3c.screen","Registered lib3c_screen_receiver (screen " + screenOn + ")");
        }
    }

    public static void unregister(Context context, UpdateHelper updateHelper) {
        callbacks.remove(updateHelper);
        // Only removing the last helper unregisters the receiver. The instance is cleared after
        // the unregister call, so if that call throws, the instance stays set.
        if (callbacks.size() == 0 && instance != null) {
            try {
                context.getApplicationContext().unregisterReceiver(instance);
                instance = null;
                Log.w("3c.screen","UNregistered lib3c_screen_receiver");
            } catch (Throwable ex) {
                Log.e("3c.screen","Could not unregister lib3c_screen_receiver");
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
            new ScreenStateTask(context, 0).execute(new Void[0]);
        }
        else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
            new ScreenStateTask(context, 1).execute(new Void[0]);
        }
    }
}
