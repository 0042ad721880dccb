/*
 * Keeps one ongoing notification in step with the shortcut id stored in the app's settings. update
 * reads that id, cancels the notification for -1, and otherwise posts a notification whose tap
 * opens that shortcut's screen. The static state remembers the id last posted, so repeated calls
 * with the same id do nothing. createShortcuts clears state to force a fresh post.
 */
package lib3c.ui.settings;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.core.AppUtils;
import app.core.ShortcutInfo2;
import app.core.ThemeUtils;

/**
 * The shortcut notification: an ongoing notification that opens the screen the user picked for
 * it in the notification settings.
 */
public class lib3c_shortcut_service extends Service {
    /**
     * One fixed notification id, so each post replaces the previous one and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 71;
    /**
     * The shortcut the notification shows, -1 for none.
     */
    public static int state = -1;

    /**
     * Shows, changes or removes the notification as the stored shortcut id says.
     */
    public static synchronized void update(Context context) {
        int id = AppUtils.getShortcutNotificationId(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (id == -1) {
            manager.cancel(NOTIFICATION_ID);
            state = -1;
            return;
        }
        // The same shortcut is already shown, so there is nothing to rebuild.
        if (id == state) {
            return;
        }
        ShortcutInfo2 info = ThemeUtils.getShortcut(id);
        Intent intent = info != null ? ThemeUtils.createIntent(context, info) : null;
        // When the shortcut or its intent can't be resolved, state is left as it was and nothing
        // is posted.
        if (intent == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating one again with the same id
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel("general", "General", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, "general");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.ic_menu_more).setOngoing(true)
                .setContentTitle(info.title != null ? info.title : context.getString(info.titleRes))
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
        // state is recorded only after a notification has been posted.
        state = id;
    }

    /**
     * Shows the shortcut notification anew.
     */
    public static void createShortcuts(Context context) {
        state = -1;
        update(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding.
        return null;
    }
}
