package lib3c.ui;

import android.content.ComponentName;
import android.content.Context;

import app.core.AppUtils;
import app.core.BackgroundTask2;
import app.core.BaseMarker;
import app.core.EmailReporter;
import app.core.FileUtils;
import app.core.SettingsProvider;

import ccc71.kt.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Settings hooks, including writing support files for an email report.
 */
public class lib3c_app_settings implements SettingsProvider {
    @Override
    public int getHeaderId() {
        return R.xml.at_hcs_headers;
    }

    @Override
    public Class<?> getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    public Class<?> getStringClass() {
        return R.string.class;
    }

    @Override
    public void updateImportedSettings(Context context, String path, String version) {

    }

    @Override
    public void exportWidgets(Context context) {

    }

    @Override
    public void clearCache(Context context) {

    }

    @Override
    public void addSupportFiles(Context context, EmailReporter mr, String where, BaseMarker progress) {
        String name = where + "/support/app_extra_info.txt";
        BufferedOutputStream bout = mr.openOutputStream(name);

        //add a mounts file
        name = where + "/support/mount_info.txt";
        BufferedOutputStream bmount = mr.openOutputStream(name);

        //add preferences
        HashMap<String, Object> prefs = AppUtils.getPrefs()._cache;
        name = where + "/support/prefs.txt";
        BufferedOutputStream fos = mr.openOutputStream(name);
        // Case-insensitive sorting gives the preference dump a stable, readable order. Null values
        // print as "null".
        TreeSet<String> entries = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        entries.addAll(prefs.keySet());
        for (String entry : entries) {
            Object value = prefs.get(entry);
            String val = value != null ? value.toString() : "null";
            String dMsg = entry + " = " + val + "\r\n";
            EmailReporter.writeString(fos, dMsg);
        }
        try {
            fos.close();
        } catch (Exception e) {
            // ignore
        }

        // progress must be a BackgroundTask2, or the cast throws.
        BackgroundTask2 task = (BackgroundTask2) progress;
        task.updateProgress(70, 20, "Adding monitoring data");
        task.updateProgress(70, 25, "Adding installation information");

        String msg = "Boot service: "
                + context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, lib3c_boot_receiver.class))
                + "\r\n";
        EmailReporter.writeString(bout, msg);

        EmailReporter.writeString(bout, "\r\n");

        task.updateProgress(70, 50, "Adding mount information");
        ArrayList<String> mounts;
        EmailReporter.writeString(bmount, "Recognized Mount Points:\r\n");
        EmailReporter.writeString(bmount, "========================\r\n");
        mounts = lib3c_root.catFile("/proc/mounts", false);
        if (mounts != null) {
            for (int i = 0, mountsSize = mounts.size(); i < mountsSize; i++) {
                String atMount = mounts.get(i);
                msg = "mnt: " + atMount + "\r\n";
                EmailReporter.writeString(bmount, msg);
            }
        }
        EmailReporter.writeString(bmount, "Recognized Mount Points:\r\n");
        EmailReporter.writeString(bmount, "========================\r\n");
        FileUtils fu = new FileUtils(context);
        ArrayList<String> mountDevices = fu.devices;
        boolean devicesEmpty = mountDevices.isEmpty();
        Context fuContext = fu.context;
        // The device, mount point and fs type lists each reload from /proc when empty. The arrays
        // are copied after any reload.
        if (devicesEmpty) {
            fu.loadMounts(fuContext, true);
        }
        String[] devices = mountDevices.toArray(new String[0]);
        ArrayList<String> mountPoints1 = fu.mountPoints;
        if (mountPoints1.isEmpty())
            fu.loadMounts(fuContext, true);
        String[] mountPoints = mountPoints1.toArray(new String[0]);
        ArrayList<String> mountFs = fu.fsTypes;
        if (mountFs.isEmpty())
            fu.loadMounts(fuContext, true);
        String[] fstype = mountFs.toArray(new String[0]);
        for (int i = 0, devicesLength = devices.length; i < devicesLength; i++) {
            String device = devices[i];
            // The three lists may differ in length, so a missing index is written as undefined
            // instead of failing.
            try {
                msg = "mnt: " + device + " on " + mountPoints[i] + " (" + fstype[i] + ")\r\n";
                EmailReporter.writeString(bmount, msg);

            } catch (Exception e) {
                msg = "mnt: " + device + " on " + "undefined (undefined)\r\n";
                EmailReporter.writeString(bmount, msg);
            }
        }
        EmailReporter.writeString(bmount, "Recognized SD Mount Points:\r\n");
        EmailReporter.writeString(bmount, "===========================\r\n");
        devices = fu.getSDDevices();
        mountPoints = fu.getSDMountPoints(context);
        fstype = fu.getSDFsTypes(context);
        // There is no index guard here, so the SD lists must be the same length.
        for (int i = 0, devicesLength = devices.length; i < devicesLength; i++) {
            String device = devices[i];
            msg = "mnt: " + device + " on " + mountPoints[i] + " (" + fstype[i] + ")\r\n";
            EmailReporter.writeString(bmount, msg);
        }
        EmailReporter.writeString(bmount, "OS SD List:\r\n");
        EmailReporter.writeString(bmount, "===========\r\n");
        File[] files;
        // Entries can be null for storage that is unavailable, and those are logged as such.
        files = context.getExternalFilesDirs("");
        for (File atMount : files) {
            if (atMount != null) {
                msg = "mnt: " + atMount.getPath() + "\r\n";
                EmailReporter.writeString(bmount, msg);
            } else {
                msg = "mnt: Null???\r\n";
                EmailReporter.writeString(bmount, msg);
            }
        }
        try {
            bout.close();
        } catch (Exception ignored) {
            // ignore
        }
        try {
            bmount.close();
        } catch (Exception ignored) {
            // ignore
        }
    }
}
