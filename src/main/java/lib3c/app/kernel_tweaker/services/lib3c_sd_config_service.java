/*
 * Service that applies the SD card I/O settings stored in the boot profile. Each start spawns a
 * worker thread that reads the profile, applies whichever of the scheduler, read-ahead and fsync
 * values are set, then stops the service for that start. setEnabled switches the component on or
 * off in the package manager.
 */
package lib3c.app.kernel_tweaker.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import app.core.IoTuning;
import app.core.ProfileConfig;
import app.core.ProfileDatabase;
import app.core.ProfileEntry;
import app.core.SysfsTweak;

/**
 * Applies the SD card settings of the boot profile (I/O scheduler, read-ahead size, fsync) when
 * started, for instance once a card is mounted, then stops.
 */
public class lib3c_sd_config_service extends Service {

    /**
     * Turns the service on or off for the system.
     */
    public static void setEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, lib3c_sd_config_service.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The database read and sysfs writes run off the main thread, where onStartCommand is
        // called.
        new Thread(() -> {
            applySettings(getApplicationContext());
            // stopSelf(startId) stops the service only if no newer start arrived meanwhile, so
            // overlapping starts each finish their work.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    public static void applySettings(Context context) {
        ProfileDatabase profiles = new ProfileDatabase(context, 0);
        ProfileEntry entry = profiles.getBootProfile();
        profiles.close();
        // The database is closed before any value is applied; with no boot profile nothing is
        // changed.
        if (entry == null) return;
        ProfileConfig config = entry.config;
        if (config.sd_io_scheduler != null) new IoTuning(context, 0).applyValues(config.sd_io_scheduler);
        if (config.sd_read_cache_size != null) new IoTuning(context, 1).applyValues(config.sd_read_cache_size);
        if (config.fsync_state != null) new SysfsTweak(context, 3).applyValues(config.fsync_state != 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
