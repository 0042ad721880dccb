/*
 * Applies stored profiles and owns the provider that does the applying. applyProfileById has two
 * paths. The scheduled path checks plug state, builds live settings from the boot profile, the
 * profile's config and its extra, saves them through the provider, and records the profile id and
 * merged config in preferences. The other path cancels the pending snapshot alarm, then either
 * switches to the requested profile or reapplies the stored config, and records the id as active.
 * Every apply goes through the synchronized applyProfile, which gates flag-0 calls on external
 * storage. onStartCommand takes a short wake lock, refreshes the screen receiver and hands the
 * intent to a ProfileJob.
 */
package lib3c.profiles;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;

import java.lang.reflect.Method;

import app.core.ProfileEntry;
import app.core.ProfileConfig;
import app.core.ProfileJob;
import app.core.FallbackProfileProvider;
import app.core.ProfileDatabase;
import app.core.AppUtils;
import app.core.ProfileDbOptions;
import app.core.DbPreferencesEditor;
import app.core.ThemeUtils;
import app.core.ProfileIdStore;
import app.core.ProfileProvider;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_app_profiles;

public class lib3c_profile_service extends Service {

    /**
     * Set in onCreate and used by both apply paths, so it must be set before either runs. onCreate
     * does this, since it runs before any start command.
     */
    public ProfileProvider profileProvider;

    /**
     * Returns null when skipped because the profile is already active, or when a non-scheduled
     * call finds no profile or the same id. Returns an empty string when a scheduled lookup finds
     * no profile. Otherwise it returns the profile name.
     */
    public static String applyProfileById(lib3c_profile_service service, long id, boolean schedule, boolean forceScheduler) {
        String result = "";
        if (schedule) {
            boolean isActive = false;
            // Activity is judged only by comparing with the stored active id; the database is not
            // consulted for this.
            if (id == ProfileIdStore.getActiveId())
                isActive = true;
            // already active with a stored config: nothing to do unless forced
            if (AppUtils.getPrefs().getString("prefskey.profile.config", null, false) != null && isActive && ! forceScheduler)
                return null;
            // The database is closed as soon as the entry is read, on both the found and the
            // not-found branches.
            ProfileDatabase profiles = new ProfileDatabase(service, new ProfileDbOptions(15));
            ProfileEntry entry = profiles.getProfile(id);
            if (entry == null) {
                profiles.close();
                return result;
            }

            profiles.close();

            result = entry.name;

            // flag 4 applies the profile regardless of the plug state, otherwise only when unplugged
            boolean applyProfile;
            if ((entry.flags & 4) == 0) {
                // Registering a null receiver for the sticky battery intent returns the last
                // battery broadcast without registering anything. Its plugged extra of 0 means the
                // device runs on battery.
                Intent batteryIntent = service.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int plugged;
                if (batteryIntent != null) {
                    plugged = batteryIntent.getIntExtra("plugged", 0);
                } else {
                    Log.w("app.lib", "No initial plug state intent");
                    plugged = 0;
                }
                applyProfile = plugged == 0;
            } else {
                applyProfile = true;
            }
            // Plugged in and not forced: the profile name is returned but nothing is applied.
            if (!applyProfile && !forceScheduler)
                return result;

            ProfileConfig config = entry.config;

            // apply profile
            if (!applyProfile) {
                // config settings only
                service.applyProfile(config, entry.flags, false);
            } else {
                // check if we need the full config: either we just started, or it's a force profile change
                boolean fullConfig = !isActive || forceScheduler;

                // Left at 0 for normal scheduled runs, so applyProfile's post and external storage
                // gate decides; a forced run passes the entry's flags instead.
                long flag = 0;
                if (forceScheduler)
                    flag = entry.flags;

                // apply profile extra
                ProfileConfig liveSettings = entry.extra;

                // if bootconfig, get the boot profile
                ProfileEntry boot = null;
                if ((entry.flags & 2) != 0) {
                    ProfileDatabase profileDb = new ProfileDatabase(service, new ProfileDbOptions(15));
                    boot = profileDb.getBootProfile();
                    profileDb.close();
                }

                // Four outcomes. Full config with a boot profile combines boot config and extra,
                // then merges in the profile config and then its extra. Full config without a boot
                // profile combines the config with the extra. Not full but with a boot profile
                // combines the boot extra with the profile extra. Otherwise the profile extra is
                // used alone.
                if (fullConfig) {
                    if (boot != null) {
                        // apply bootconfig, then profile config and extra
                        liveSettings = new ProfileConfig(boot.config, boot.extra);
                        liveSettings.merge(config);
                        liveSettings.merge(entry.extra);
                    } else {
                        liveSettings = new ProfileConfig(config, liveSettings);
                    }
                } else if (boot != null) {
                    ProfileConfig bootLive = boot.extra;
                    liveSettings = new ProfileConfig(bootLive, liveSettings);
                }

                // The provider returns settings for the current live state; with a full config,
                // the boot config and the profile config are merged into them in that order.
                ProfileConfig savedSettings = service.profileProvider.saveLiveProfile(service, liveSettings);
                if (fullConfig) {
                    // merge current live state with profile config
                    if (boot != null) {
                        // apply bootconfig, then profile config
                        savedSettings.merge(boot.config);
                        savedSettings.merge(config);
                    } else {
                        savedSettings.merge(config);
                    }
                }

                // set profile id and config if needed (first time or merged)
                if (AppUtils.getPrefs().getString("prefskey.profile.config", null, false) == null || fullConfig) {
                    long profileId = entry.id;
                    DbPreferencesEditor editor = AppUtils.getEditor();
                    editor.putLong("prefskey.profile.id", profileId);
                    // A null saved result clears the stored config instead of writing text.
                    if (savedSettings != null) editor.storeValue("prefskey.profile.config", savedSettings.toString());
                    else editor.storeValue("prefskey.profile.config", null);
                    AppUtils.commit(editor);
                }

                // On external storage this apply is skipped; the non-scheduled path handles
                // applies there with post set to true.
                if (!ThemeUtils.isExternalStorage(service)) {
                    service.applyProfile(liveSettings, flag, false);
                }
            }
        } else {
            // The intent is rebuilt to match the snapshot alarm with request code 1 so it can be
            // cancelled. FLAG_CANCEL_CURRENT also cancels any existing matching PendingIntent
            // before this one is made.
            AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
            Intent snapshotIntent = new Intent(service.getApplicationContext(), lib3c_profile_service.class);
            snapshotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            snapshotIntent.setAction("lib3c_profile_service");
            snapshotIntent.putExtra("ccc71.at.net.snapshot", "");
            snapshotIntent.putExtra("ccc71.at.net.delay", 0);
            PendingIntent pendingSnapshot = PendingIntent.getService(service.getApplicationContext(), 1, snapshotIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pendingSnapshot);

            // A real switch happens only when forced or when the id differs from the active one.
            // Otherwise the stored config is reapplied.
            if (forceScheduler || id != ProfileIdStore.getActiveId()) {

                ProfileDatabase profileDb = new ProfileDatabase(service, new ProfileDbOptions(15));
                ProfileEntry entry = profileDb.getProfile(id);
                if (entry != null) {
                    result = entry.name;

                    ProfileConfig config;
                    // With flag 2 and a boot profile present, the applied config is built from the
                    // boot config together with the profile config. With no boot profile, the
                    // plain config is used.
                    if ((entry.flags & 2) != 0) {
                        ProfileEntry boot = profileDb.getBootProfile();
                        if (boot != null) {
                            // apply bootconfig, then profile config
                            config = new ProfileConfig(boot.config, entry.config);
                        } else {
                            config = entry.config;
                        }
                    } else {
                        config = entry.config;
                    }
                    profileDb.close();

                    long flag = 0;
                    if (forceScheduler)
                        flag = entry.flags;

                    // With flag 0 and post set to true, applyProfile lets this through only on
                    // external storage. A forced call with nonzero flags always passes.
                    service.applyProfile(config, flag, true);
                    // The profile's extra goes to the provider only after the config has been
                    // applied.
                    service.profileProvider.postApplyProfile(service, entry.extra);
                } else {
                    profileDb.close();
                    result = null;
                }
            } else {
                ProfileConfig profile;

                String storedConfig = AppUtils.getPrefs().getString("prefskey.profile.config", null, false);
                if (storedConfig == null) profile = null;
                else profile = new ProfileConfig(storedConfig);

                if (profile != null) {
                    // Flag 0 with post set to true, so the stored config is reapplied only when on
                    // external storage.
                    service.applyProfile(profile, 0, true);
                }
                result = null;
            }
            // Runs on every non-scheduled path, including when the profile was missing, so the
            // active id always becomes the requested one.
            ProfileIdStore.setActiveId(id);

            // Clearing the stored config means a later scheduled call for the same id will not
            // take the early "already active" return.
            if (ThemeUtils.isExternalStorage(service)) {
                DbPreferencesEditor editor = AppUtils.getEditor();
                editor.putLong("prefskey.profile.id", id);
                editor.storeValue("prefskey.profile.config", null);
                AppUtils.commit(editor);
            }
        }
        return result;
    }

    /**
     * Synchronized so that applies from different callers run one at a time on this service. With
     * flag 0, a call goes through only when post equals the external storage state. For example,
     * on external storage a call with post set to false returns early and one with post set to
     * true applies. Any nonzero flag bypasses this check.
     */
    public final synchronized void applyProfile(ProfileConfig config, long flag, boolean post) {
        if (flag == 0) {
            if (post != ThemeUtils.isExternalStorage(this))
                return;
        }
        profileProvider.applyProfile(this, config, flag, post);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        try {
            // The provider class is created by reflection. Any failure falls back to
            // FallbackProfileProvider, so profileProvider is never left null after onCreate.
            profileProvider = lib3c_app_profiles.class.newInstance();
        }
        catch (Exception e) {
            Log.e("app.profiles", "Failed to get in-apps class", e);
            profileProvider = new FallbackProfileProvider();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.initAppContext(this);

        // A null intent arrives when the system restarts this sticky service; there is no work to
        // do, so the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        WakeLock wakeLock = null;
        // The wake lock is taken only when the permission is granted, so the job may receive null.
        // The 5000 ms timeout releases it automatically after 5 seconds.
        if (checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:profile");
            wakeLock.acquire(5000);
        }

        intent.getIntExtra("ccc71.at.net.delay", -1);
        AppUtils.initContext(this);

        // update screen receiver
        try {
            // The receiver is reached by class name, and any reflection failure is logged and
            // ignored, so the job below still starts.
            Class<?> receiverClass = Class.forName("lib3c.ui.profiles.lib3c_profile_screen_receiver");
            Method updateState = receiverClass.getMethod("updateState", Context.class);
            updateState.invoke(receiverClass.newInstance(), getApplicationContext());
        } catch (Exception e) {
            Log.e("app.profiles", "Failed to update profile screen receiver", e);
        }

        ProfileJob job = new ProfileJob(this, wakeLock);
        job.start(intent);
        // START_STICKY lets the system restart the service, which then arrives with the null
        // intent handled above.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
