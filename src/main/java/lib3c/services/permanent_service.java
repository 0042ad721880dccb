/*
 * Base for a long-running service that keeps itself alive while lib3c_notification_receiver says
 * it is needed. onStartCommand initialises the app context and preferences, then takes one of two
 * paths. If the service is needed, it calls the subclass's startRequired and returns START_STICKY.
 * Otherwise it calls stopRequired, stops itself, lets the receiver's updateService stop the
 * notification service and disable the receiver, and returns START_NOT_STICKY. When the service is
 * destroyed or its task is removed, reschedule() sets a one-second alarm that restarts the same
 * concrete service class if it is still required, and otherwise calls stopRequired.
 */
package lib3c.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.core.AppUtils;
import app.core.Preconditions;
import app.core.VersionUtils;

import lib3c.lib3c_root;
import lib3c.notifications.lib3c_notification_receiver;

public abstract class permanent_service extends Service {
    // the notification receiver decides whether this service must keep running
    public final boolean isServiceRequired() {
        try {
            // A fresh receiver is created by reflection on each call. Any exception counts as not
            // required, which sends callers down their stop path.
            return lib3c_notification_receiver.class.newInstance().isServiceRequired(this);
        }
        catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            Preconditions.logMessage("Failed to check service required state");
            Preconditions.logException(true, e);
            return false;
        }
    }
    public abstract void stopRequired();
    public abstract void startRequired();

    public final void reschedule() {
        if (isServiceRequired()) {
            AlarmManager alarms = (AlarmManager) getSystemService(android.content.Context.ALARM_SERVICE);

            // Request code 1 with the concrete class identifies the restart PendingIntent. Newer
            // Android requires an explicit mutability flag on PendingIntents.
            PendingIntent restartIntent = PendingIntent.getService(this, 1,
                    new Intent(this, getClass()), PendingIntent.FLAG_IMMUTABLE);

            // schedule a restart of this service
            long millis = 1 * 1000L;

            try {
                // From API 31, exact alarms depend on canScheduleExactAlarms, so that check
                // chooses between the exact call and the inexact one. Both variants can fire in
                // Doze and count elapsed time since boot, so changes to the wall clock do not move
                // the alarm.
                if (VersionUtils.isAtLeast(31)) {
                    if (alarms.canScheduleExactAlarms()) {
                        alarms.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, restartIntent);
                    } else {
                        alarms.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, restartIntent);
                    }
                } else {
                    alarms.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, restartIntent);
                }
            } catch (Exception e) {
                Preconditions.logMessage("Cannot reschedule needed service restart");
                Preconditions.logException(true, e);
                Log.w("3c.services", "Cannot reschedule needed service restart.", e);
            }
        } else {
            stopRequired();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Opens the preferences before the restart check so isServiceRequired() can read them.
        AppUtils.initContext(this);
        // The restart alarm is set before the framework tears the service down.
        reschedule();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.initAppContext(this);

        AppUtils.initContext(this);
        if (isServiceRequired()) {
            startRequired();
            return START_STICKY;
        }

        stopRequired();
        // The service stops itself after the subclass has released its work.
        stopSelf();

        // stop the notification service and disable the receiver
        try {
            lib3c_notification_receiver.class.newInstance().updateService(this);
        }
        catch (Exception e) {
            Log.e("3c.services", "Failed to update service required state", e);
            Preconditions.logMessage("Failed to update service required state");
            Preconditions.logException(true, e);
        }

        //Make sure service will not be restarted after process dies
        return START_NOT_STICKY;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the task can end the process; the alarm brings the service back one second
        // later if it is still required.
        reschedule();
    }
}
