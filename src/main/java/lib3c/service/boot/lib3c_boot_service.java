/*
 * Decides at boot whether boot-time work is needed and turns the boot receiver on or off to match.
 * getBootChecker builds a new BootHelper on each call by reflection, falling back to
 * DefaultBootChecker when that fails. updateReceiverState enables or disables the receiver from
 * its answer. onStartCommand acts only on boot-completed intents; every other start stops the
 * service.
 */
package lib3c.service.boot;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import app.core.SwitchTask;
import app.core.DefaultBootChecker;
import app.core.BootHelper;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_boot;

public class lib3c_boot_service extends Service {

    public static BootHelper getBootChecker() {
        BootHelper bootHelper;
        try {
            bootHelper = lib3c_boot.class.newInstance();
        } catch (Exception e) {
            Log.e("app.boot", "Failed to find boot class", e);
            bootHelper = new DefaultBootChecker();
        }
        return bootHelper;
    }

    public static void updateReceiverState(Context appCtx) {
        if (getBootChecker().isRequired(appCtx)) {
            ComponentName receiver = new ComponentName(appCtx, lib3c_boot_receiver.class);
            PackageManager pm = appCtx.getPackageManager();
            // DONT_KILL_APP changes the receiver state without killing the running process.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            ComponentName receiver = new ComponentName(appCtx, lib3c_boot_receiver.class);
            PackageManager pm = appCtx.getPackageManager();
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // init context
        lib3c_root.initAppContext(this);

        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Context appCtx = getApplicationContext();
            BootHelper bootHelper = getBootChecker();
            if (bootHelper.isRequired(appCtx)) {
                // The service is not stopped here and it returns START_STICKY, so it stays alive
                // while the SwitchTask runs.
                new SwitchTask(this, bootHelper, appCtx).execute();
            } else {
                ComponentName receiver = new ComponentName(appCtx, lib3c_boot_receiver.class);
                PackageManager pm = appCtx.getPackageManager();
                // When no boot work is needed, the receiver is disabled so later boots do not wake
                // the app.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                stopSelf();
            }
            return START_STICKY;
        }

        // Passing true removes any foreground notification before the service stops.
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
