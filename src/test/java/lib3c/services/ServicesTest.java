/*
 * Exercises the app's services under Robolectric: the memory notification posted at boot and its
 * broadcast to an icon pack, the progress service with its dialog, and the recreate broadcast.
 * Boot is simulated by sending BOOT_COMPLETED to this package and hosting the started services
 * with Start.Run.host. Memory figures come from a shadowed ActivityManager, so each test can
 * compute the expected notification text and extras exactly.
 */
package lib3c.services;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.AppUtils;
import app.core.BackgroundTask;
import app.core.NotificationTarget;
import app.core.PairBuilder;
import app.core.ProLicense;
import app.core.ProgressServiceEntry;
import app.core.SizeFormat;
import app.core.StorageStatusBroadcastTask;
import ccc71.kt.R;
import ccc71.kt.Settle;
import ccc71.kt.Start;
import lib3c.notifications.lib3c_notification_receiver;
import lib3c.notifications.lib3c_notification_service;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.activities.lib3c_activity_permission;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPackage limits the broadcast to this app, and hosting then runs every service it started.
     */
    void boot() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Start.Run.host(app);
    }

    @Test
    public void bootWithAnIconPackPostsTheFiguresAndSchedulesTheNextRun() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1536 MB available of 4096 MB total; shifting left by 20 turns MB into bytes.
        info.availMem = 1536L << 20;
        info.totalMem = info.advertisedMem = 4096L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        AppUtils.initContext(app);
        // With an icon pack chosen in this preference, boot starts the notification service.
        AppUtils.setPref(app.getString(R.string.PREFSKEY_NOTIF_PACKAGE), "ccc71.pmw.memory.blue");
        boot();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(lib3c_notification_service.NOTIFICATION_ID);
        // The title is formatted from KB: 1536L << 10 is 1536 MB expressed in KB, matching
        // availMem shifted right by 10.
        assertEquals(app.getString(R.string.notification_memory, SizeFormat.format(1536L << 10), SizeFormat.format(4096L << 10)), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The alarm's PendingIntent holds the intent for the next run, aimed at the notification
        // service.
        Intent next = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(lib3c_notification_service.class.getName(), next.getComponent().getClassName());
        // the icon pack gets the figures too, in KB
        Intent sent = null;
        // Keeps the last broadcast addressed to the pack's pmw_notification receiver.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals("ccc71.pmw.memory.blue.pmw_notification")) sent = intent;
        }
        // 1536 << 10 is 1572864 KB.
        assertEquals(1536 << 10, sent.getIntExtra("mem_free", 0));
    }

    @Test
    public void anIconPackNamedOutsideTheAppsOwnGetsTheFiguresAtItsReceiver() throws Exception {
        // The target's second field names an app class, yet the assertion below expects the
        // receiver built from the package name plus ".pmw_notification".
        ArrayList targets = new ArrayList();
        targets.add(new NotificationTarget("org.example.memory.blue", lib3c_activity_control.class.getName()));
        new StorageStatusBroadcastTask(new PairBuilder(null, null, 0, false), targets, app, 1000).execute();
        // Lets the task's background work and its broadcast finish.
        Settle.tasks(3, 200);

        Intent sent = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps the last broadcast that carries mem_free.
            if (intent.hasExtra("mem_free")) sent = intent;
        }
        assertEquals(new ComponentName("org.example.memory.blue", "org.example.memory.blue.pmw_notification"), sent.getComponent());
    }

    @Test
    public void bootWithoutAnIconPackPostsNothingAndTurnsTheReceiverOff() throws Exception {
        // No pack preference is set, so nothing is posted and the receiver ends disabled.
        boot();

        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, lib3c_notification_receiver.class)));
    }

    /**
     * An operation that runs until it is cancelled.
     */
    static final class Operation extends BackgroundTask<Void, Void, Void> {
        /**
         * Spins with yields until its future is cancelled, so the task keeps running until the
         * cancel path stops it.
         */
        @Override
        public Void doInBackground(Void... params) {
            while (!future.isCancelled()) Thread.yield();
            return null;
        }
    }

    @Test
    public void cancelInTheProgressDialogStopsTheOperation() throws Exception {
        Operation operation = new Operation();
        operation.execute();
        ProgressServiceEntry entry = new ProgressServiceEntry();
        entry.title = "Backup";
        // The running operation is the cancel handler, which is how the dialog's negative button
        // reaches its future.
        entry.cancelHandler = operation;
        entry.register(app, lib3c_progress_service.class);
        // The first hosted service is the registered progress service. Its binder is registered so
        // that the dialog's bind reaches this instance.
        lib3c_progress_service service = (lib3c_progress_service) Start.Run.host(app).get(0);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, lib3c_progress_service.class), service.onBind(new Intent()));

        // the notification opens the dialog
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(4);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Backup"));
        // The notification's content intent opens the dialog. Idling the looper lets the bind
        // complete, which entry.bound confirms.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        lib3c_ui_progress dialog = Robolectric.buildActivity(lib3c_ui_progress.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.bound);

        // The negative button must cancel the operation's future and finish the dialog.
        dialog.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(operation.future.isCancelled());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void bothProgressBarsShowThePercentOfALargeFile() {
        // no operation to follow: the dialog shows what it is given
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, lib3c_progress_service.class));
        ActivityController<lib3c_ui_progress> controller = Robolectric.buildActivity(lib3c_ui_progress.class).setup();
        lib3c_ui_progress progress = controller.get();
        // a quarter of a 100 MB file, on both bars
        progress.max1 = progress.max2 = 100_000_000;
        progress.progress1 = progress.progress2 = 25_000_000;
        progress.type1 = progress.type2 = 3;
        progress.updateDialog();
        assertEquals("25%", ((TextView) progress.dialog.findViewById(R.id.percent1)).getText().toString());
        assertEquals("25%", ((TextView) progress.dialog.findViewById(R.id.percent2)).getText().toString());
        // Destroying the controller ends the dialog's activity.
        controller.destroy();
    }

    @Test
    public void recreateBroadcastRecreatesTheOpenScreen() {
        // a fresh process: the screens that earlier tests left open are not this one's
        lib3c_activity_control.instance = null;
        ActivityController<lib3c_activity_permission> controller = Robolectric.buildActivity(lib3c_activity_permission.class,
                new Intent(app, lib3c_activity_permission.class).putExtra("permission", "android.permission.CAMERA")).setup();
        lib3c_activity_permission first = controller.get();
        // A cached license result set here must be cleared by the recreate broadcast.
        ProLicense.cachedResult = true;

        // The "recreate" action is delivered only to this package, and idling runs the receiver
        // and the recreation.
        app.sendBroadcast(new Intent("recreate").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ProLicense.cachedResult);
        // The controller now holds a new instance, which shows the open screen was recreated.
        assertNotSame(first, controller.get());
    }
}
