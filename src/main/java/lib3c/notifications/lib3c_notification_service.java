/*
 * Posts and refreshes an ongoing notification with free and total memory and internal storage.
 * Each startRequired call refreshes the shared figures holder and rebuilds the notification under
 * one fixed ID. It then hands the figures and the chosen icon pack to StorageStatusBroadcastTask
 * and sets an alarm that starts this service again after the current rate. stopRequired undoes
 * this: it unregisters the screen listener, cancels the alarm and removes the notification.
 */
package lib3c.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.core.AppLog;
import app.core.AppUtils;
import app.core.MemoryMonitor;
import app.core.NotificationChannels;
import app.core.NotificationTarget;
import app.core.PairBuilder;
import app.core.SizeFormat;
import app.core.StorageStatusBroadcastTask;
import app.core.StorageUsage;
import app.core.UpdateHelper;
import app.core.VersionUtils;

import ccc71.kt.R;

import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.services.permanent_service;

/**
 * The ongoing notification: the free and total memory and internal storage, refreshed at the
 * notification settings' rate (their standby rate while the screen is off), and sent on to the
 * chosen icon pack.
 */
public class lib3c_notification_service extends permanent_service {
    public static final int NOTIFICATION_ID = 1;
    /**
     * Static so the monitors survive between runs; they are created on the first run and only
     * refreshed afterwards.
     */
    public static final PairBuilder figures = new PairBuilder(null, null, 0, false);
    public static final UpdateHelper screenClient = new UpdateHelper();

    @Override
    public void startRequired() {
        lib3c_screen_receiver.register(this, screenClient);
        if (figures.memory == null) {
            figures.memory = new MemoryMonitor(this);
        } else {
            ((MemoryMonitor) figures.memory).refresh();
        }
        if (figures.storage == null) {
            figures.storage = new StorageUsage(this, null);
        }
        StorageUsage storage = (StorageUsage) figures.storage;
        storage.updateInternalStats();
        MemoryMonitor memory = (MemoryMonitor) figures.memory;

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel follows the hide preference; channels exist only from API 26, so older
        // systems skip creating one.
        String channel = AppUtils.getPrefs().getBoolean(getString(R.string.PREFSKEY_NOTIF_HIDDEN), false) ? "hidden" : "general";
        if (VersionUtils.isAtLeast(26)) {
            NotificationChannels.createChannel(this, manager, channel);
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(R.drawable.widget_label_clear)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(getString(R.string.notification_memory, SizeFormat.format(memory.availMemKb), SizeFormat.format(memory.totalMemKb)))
                .setContentText(getString(R.string.notification_storage, SizeFormat.format(storage.internalAvailableKb), SizeFormat.format(storage.internalTotalKb)))
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        // Reusing NOTIFICATION_ID replaces the previous notification, and setOnlyAlertOnce keeps
        // the update from alerting again.
        manager.notify(NOTIFICATION_ID, builder.build());

        // The rate is in seconds: a rate of 5 starts the broadcast task with 5000 ms and sets the
        // alarm 5000 ms after now.
        int rate = lib3c_screen_receiver.screenOn ? AppLog.getRefreshRate(this) : AppLog.getStandbyRate(this);
        ArrayList targets = new ArrayList();
        targets.add(new NotificationTarget(AppUtils.getPrefs().getString(getString(R.string.PREFSKEY_NOTIF_PACKAGE), null), open.getComponent().getClassName()));
        new StorageStatusBroadcastTask(figures, targets, this, rate * 1000).execute();

        // the next refresh; with the screen off and no standby rate, the screen coming on brings it
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (rate > 0) {
            // The long multiply keeps large rates from overflowing int; ELAPSED_REALTIME does not
            // wake a sleeping device.
            alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + rate * 1000L, nextRun());
        } else {
            // A rate of 0 or less drops any alarm still pending from an earlier run.
            alarms.cancel(nextRun());
        }
    }

    @Override
    public void stopRequired() {
        lib3c_screen_receiver.unregister(this, screenClient);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(nextRun());
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * The same request code and intent give an equal PendingIntent each time, so set replaces the
     * earlier alarm and cancel finds it.
     */
    public final PendingIntent nextRun() {
        return PendingIntent.getService(this, 2, new Intent(this, lib3c_notification_service.class), PendingIntent.FLAG_IMMUTABLE);
    }
}
