/*
 * Tracks background operations in a process-wide static list of entries and mirrors them in
 * notification 4. onStartCommand posts that notification for the first entry, with the entry
 * count, while no dialog is bound to it. onBind hands clients a Messenger whose handler runs on
 * the main looper. removeProgress drops an entry by its hash code, sends what=1 to the entry's
 * messenger when the entry asks for it, and stops the service and cancels notification 4 once the
 * list is empty. The shown methods that read or change the list lock on the list itself.
 */
package lib3c.ui.progress;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.core.ProgressServiceEntry;
import app.core.ProgressMessageHandler;
import app.core.ApiCompat2;
import app.core.ThemeUtils;
import app.core.SizeFormat;
import app.core.ChannelFactory;

import ccc71.kt.R;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Sticky service keeping track of progress entries and their notification
 */
public class lib3c_progress_service extends Service {
    /**
     * Static, so this class and its subclass share one list; elements are cast to
     * ProgressServiceEntry and found by their hashCode.
     */
    public static final ArrayList progressItems = new ArrayList<>();
    /**
     * Built lazily in onBind and cleared in onUnbind, so the next onBind builds a new handler.
     */
    public Messenger messenger;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.initAppContext(this);
        // The first operation's progress, with their count, while no dialog shows it
        synchronized (progressItems) {
            // Only entry 0 is shown; when its bound flag is set, no notification is posted.
            if (!progressItems.isEmpty() && !((ProgressServiceEntry) progressItems.get(0)).bound) {
                NotificationManagerCompat nmc = NotificationManagerCompat.from(this);
                // Skips posting when the user has turned notifications off, instead of calling
                // notify for nothing.
                if (nmc.areNotificationsEnabled())
                    nmc.notify(4, buildNotification(this, (ProgressServiceEntry) progressItems.get(0), progressItems.size()));
            }
        }
        // Sticky, so Android may recreate the service after killing it; the intent is never read
        // here, so a null restart intent is harmless.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        if (messenger == null) {
            // getClass gives the runtime class, so an instance of the subclass hands
            // lib3c_ui_progress_service to the handler.
            Class serviceClass = getClass();
            // Bound clients' messages are handled on the main thread, whichever thread they come
            // from.
            ProgressMessageHandler handler = new ProgressMessageHandler(Looper.getMainLooper());
            handler.context = getApplicationContext();
            handler.serviceClass = serviceClass;
            messenger = new Messenger(handler);
        }
        return messenger.getBinder();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        messenger = null;
        synchronized (progressItems) {
            // With entries left, the service keeps running; removeProgress stops it once the last
            // one goes.
            if (progressItems.isEmpty()) {
                // nothing left to track, stop the service
                stopSelf();
            }
        }
        return false;
    }

    public final void removeProgress(Context context, int uid) {
        synchronized (progressItems) {
            int count = progressItems.size();
            if (count == 0) return;

            for (int index = 0; index < count; index++) {
                ProgressServiceEntry item = (ProgressServiceEntry) progressItems.get(index);
                // The uid is the entry's hashCode, the same value this class sends as arg1 and as
                // the activity_id extra.
                if (item.hashCode() == uid) {
                    progressItems.remove(index);
                    // Refreshes count for the emptiness check below; the return after it means
                    // only the first match is removed.
                    count = progressItems.size();

                    // Ask UI to go away, we are done here
                    if (item.notifyOnRemove && item.messenger != null) {
                        // what=1 with arg1 set to the entry's id tells the client that this entry
                        // is finished.
                        Message reply = Message.obtain(null, 1);
                        reply.arg1 = item.hashCode();
                        try {
                            item.messenger.send(reply);
                        } catch (RemoteException e) {
                            Log.e("3c.ui", "Failed to send update message", e);
                        }
                    }

                    if (count == 0) {
                        // Last entry removed: stop the service and clear its notification
                        context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), getServiceClass()));
                        NotificationManagerCompat nmc = NotificationManagerCompat.from(context.getApplicationContext());
                        if (nmc.areNotificationsEnabled())
                            nmc.cancel(4);
                    }
                    return;
                }
            }
        }
    }

    /**
     * count becomes the badge number only when more than one entry is tracked.
     */
    public final Notification buildNotification(Context context, ProgressServiceEntry serviceItem, int count) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(ThemeUtils.getThemedIcon(context, serviceItem.icon, false));
        builder.setWhen(serviceItem.started.getTime());
        builder.setOngoing(true);
        if (count > 1)
            builder.setNumber(count);
        builder.setOnlyAlertOnce(true);
        // Determinate bar out of 100, so percent is expected to lie between 0 and 100.
        builder.setProgress(100, serviceItem.percent, false);

        Intent notificationIntent = new Intent(context, lib3c_ui_progress.class);
        // The dialog reads this id back as its clientId when it binds to the service.
        notificationIntent.putExtra("ccc71.background.activity_id", serviceItem.hashCode());
        notificationIntent.setAction("background");
        notificationIntent.putExtra("ccc71.progress.cancellable", serviceItem.cancellable);
        notificationIntent.putExtra("ccc71.progress.icon", serviceItem.icon);
        notificationIntent.putExtra(Intent.EXTRA_TITLE, serviceItem.title);
        notificationIntent.putExtra("ccc71.progress.msg", serviceItem.message);
        notificationIntent.putExtra("ccc71.progress.msg2", serviceItem.message2);
        // Tells the dialog which of the two service classes to bind, matching the one that built
        // this notification.
        notificationIntent.putExtra("ccc71.progress.ui", this instanceof lib3c_ui_progress_service);
        notificationIntent.putExtra("ccc71.progress.indeterminate", serviceItem.indeterminate);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 1 is fixed and FLAG_UPDATE_CURRENT is set, so every build reuses one
        // PendingIntent and replaces its extras with this entry's; FLAG_IMMUTABLE is required from
        // API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // With a message, the message becomes the title and "title NN%" moves to the subtext;
        // without one, "title NN%" is the title.
        if (serviceItem.message != null) {
            builder.setContentTitle(serviceItem.message);
            builder.setSubText(serviceItem.title + " " + SizeFormat.formatPercent(serviceItem.percent));
        }
        else {
            builder.setContentTitle(serviceItem.title + " " + SizeFormat.formatPercent(serviceItem.percent));
        }
        // Channels exist only from API 26; older builds skip the channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create or refresh the progress notification channel
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                android.app.NotificationChannel channel = ChannelFactory.getProgressChannel(manager);
                // A missing channel is created; an existing one has its name and description reset
                // from the current strings, which createNotificationChannel then applies.
                if (channel == null) {
                    ApiCompat2.noop();
                    channel = ChannelFactory.createProgressChannel(context.getString(R.string.notification_channel_progress_title));
                    channel.setDescription(context.getString(R.string.notification_channel_progress));
                }
                else {
                    channel.setName(context.getString(R.string.notification_channel_progress_title));
                    channel.setDescription(context.getString(R.string.notification_channel_progress));
                }
                ChannelFactory.configureChannel(channel);
                ChannelFactory.applyChannelOptions(channel);
                manager.createNotificationChannel(channel);
            }
            builder.setChannelId("progress");
            builder.setGroup("progress");
        }
        return builder.build();
    }

    /**
     * Overridden by lib3c_ui_progress_service so that stopping and message handling target the
     * right class.
     */
    public Class getServiceClass() {
        return lib3c_progress_service.class;
    }

    /**
     * Static push of one entry's full state as what=3 with arg1 set to its id; nothing is sent
     * when the entry has no messenger. The title, message and icon keys match the intent extras
     * used by buildNotification.
     */
    public static void sendProgressUpdate(ProgressServiceEntry serviceItem) {
        if (serviceItem.messenger != null) {
            Message reply = Message.obtain(null, 3);
            reply.arg1 = serviceItem.hashCode();
            Bundle data = new Bundle();
            data.putString(Intent.EXTRA_TITLE, serviceItem.title);
            data.putString("ccc71.progress.msg", serviceItem.message);
            data.putString("ccc71.progress.msg2", serviceItem.message2);
            data.putInt("ccc71.progress.icon", serviceItem.icon);
            data.putInt("ccc71.progress.1.max", serviceItem.max1);
            data.putInt("ccc71.progress.1.progress", serviceItem.progress1);
            data.putInt("ccc71.progress.1.type", serviceItem.type1);
            data.putInt("ccc71.progress.2.max", serviceItem.max2);
            data.putInt("ccc71.progress.2.progress", serviceItem.progress2);
            data.putInt("ccc71.progress.2.type", serviceItem.type2);
            reply.setData(data);
            try {
                serviceItem.messenger.send(reply);
            } catch (RemoteException e) {
                Log.e("3c.ui", "Failed to send update message", e);
            }
        }
    }
}
