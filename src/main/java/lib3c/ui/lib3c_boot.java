package lib3c.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.AppUtils;
import app.core.BootHelper;
import app.core.DbPreferencesEditor;
import app.core.GammaControl;
import app.core.PreferenceUtils;
import app.core.ProfileConfig;
import app.core.ProfileDatabase;
import app.core.ProfileDbOptions;
import app.core.ProfileEntry;
import app.core.RootShell2;
import app.core.SettingsEditor;
import app.core.VersionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import lib3c.lib3c_root;
import lib3c.profiles.lib3c_profile_service;

public class lib3c_boot implements BootHelper {
    /**
     * Boot-time restore of saved tuning. If /data/system/at_restore exists, backgroundBoot removes
     * that marker and skips all restore work. Otherwise, depending on the sysCtlBoot and gammaBoot
     * preferences, it writes the stored boot sysctl entries and gamma values. It then resets the
     * watched profile id and asks lib3c_profile_service to apply the boot profile. isRequired
     * reports whether any of this has work to do: a watched profile, either boot preference set to
     * 1, or a boot profile whose main or extra config is non-empty.
     */
    @Override
    public void backgroundBoot(Context context) {
        //test for request to skip restore on boot
        File atFile = new File("/data/system/at_restore");
        // Removing the marker makes the skip apply to this one boot only.
        if (atFile.exists()) {
            lib3c_root.removeAsRoot("/data/system/at_restore");
            return;
        }

        // Only "1" enables the sysctl restore; other numbers leave it off, and a non-numeric value
        // makes parseInt throw.
        if (Integer.parseInt(AppUtils.getPrefs().getString("sysCtlBoot", "0", false)) == 1) {
            PreferenceUtils preferenceUtils = new PreferenceUtils(context, 0);
            SettingsEditor settings = null;
            try {
                settings = new SettingsEditor(context, 2);
                HashMap<String,String> map  = settings.getValues("boot");
                settings.close();
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    String value = map.get(key);
                    // Each stored key and value is written in turn, and the return value of each
                    // write is ignored.
                    lib3c_root.writeSysctl(key, value);
                }
            } catch (Exception e) {
                // If reading or applying the saved entries throws, the stored boot command runs
                // through a root shell instead, with the settings closed first.
                if (settings != null) settings.close();
                Log.e("3c.control", "Failed to apply sysctl settings");
                RootShell2 shell = new RootShell2(preferenceUtils.getScript("boot"));
                shell.execute();
            }
        }

        if (Integer.parseInt(AppUtils.getPrefs().getString("gammaBoot", "0", false)) == 1) {
            String gammas = AppUtils.getPrefs().getString("gammaCfg", "", false);
            String[] values = null;
            // An empty gammaCfg leaves values null, which is logged as invalid. Otherwise the
            // string is split on '|', so "a|b|c" gives three entries.
            if (gammas.length() != 0)
                values = VersionUtils.splitString(gammas, '|');
            if (values != null) {
                GammaControl gammaControl = new GammaControl(context);
                gammaControl.writeGammaCommands(values);
            } else
                Log.e("3c.app.kt", "lib3c_boot - Invalid gamma settings");
        }

        ProfileDatabase db = new ProfileDatabase(context, 0);
        ProfileEntry profile = db.getBootProfile();
        db.close();
        if (profile != null) {
            long profile_id = profile.id;
            // reset the currently watched profile
            DbPreferencesEditor prefs = AppUtils.getEditor();
            // -1 stands for no watched profile, the same value that isRequired checks.
            prefs.putLong("prefskey.watch.profile.id", -1L);
            AppUtils.commit(prefs);

            // A boot profile whose id is -1 is not sent to the service.
            if (profile_id != -1L) {
                Intent send = new Intent();
                send.setClass(context, lib3c_profile_service.class);
                // The extras mark this as a boot-time application without a reset.
                send.putExtra("ccc71.at.profile.id", profile_id);
                send.putExtra("profile.boot", true);
                send.putExtra("profile.reset", false);
                VersionUtils.startServiceCompat(context, send);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean isRequired(Context context) {
        if (context == null)
            return false;

        if (AppUtils.getWatchedProfileId(context) != -1)
            return true;

        if (Integer.parseInt(AppUtils.getPrefs().getString("gammaBoot", "0", false)) == 1)
            return true;

        if (Integer.parseInt(AppUtils.getPrefs().getString("sysCtlBoot", "0", false)) == 1)
           return true;

        ProfileDatabase db = new ProfileDatabase(context, 0);
        // getBootProfile is queried twice, once for the null check and once for the entry that is
        // used.
        if (db.getBootProfile() != null) {
            ProfileEntry entry = db.getBootProfile();
            ProfileConfig mainProfile = entry.config;
            if (mainProfile != null && !mainProfile.isEmpty()) {
                db.close();
                return true;
            }
            ProfileConfig altProfile = entry.extra;
            if (altProfile != null && !altProfile.isEmpty()) {
                db.close();
                return true;
            }
        }
        // The database is closed on every return path.
        db.close();

        return false;
    }

    @Override
    public void preBoot(Context context) {

    }

    @Override
    public void shutdownCleanup(Context context) {

    }

    @Override
    public void postBoot(Context context) {

    }
}
