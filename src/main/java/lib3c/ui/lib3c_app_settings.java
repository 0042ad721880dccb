/*
 * Supplies settings metadata and writes the support files attached to an emailed report. The
 * metadata is a header resource, the settings activity and the string class. addSupportFiles opens
 * three streams from the reporter under where/support: app_extra_info.txt, mount_info.txt and
 * prefs.txt. It dumps the cached preferences sorted case-insensitively and records the boot
 * receiver's enabled setting. It then lists mounts four ways: raw /proc/mounts lines, FileUtils's
 * parsed device lists, FileUtils's SD entries and the app's external files directories. The
 * import, export and cache hooks are empty.
 */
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
    public void addSupportFiles(Context context, EmailReporter reporter, String where, BaseMarker progress) {
        String name = where + "/support/app_extra_info.txt";
        // infoOut stays open until the mount sections are done, and it is closed at the end with
        // failures ignored.
        BufferedOutputStream infoOut = reporter.openOutputStream(name);

        //add a mounts file
        name = where + "/support/mount_info.txt";
        BufferedOutputStream mountsOut = reporter.openOutputStream(name);

        //add preferences
        HashMap<String, Object> prefs = AppUtils.getPrefs()._cache;
        name = where + "/support/prefs.txt";
        BufferedOutputStream prefsOut = reporter.openOutputStream(name);
        // The TreeSet treats keys that differ only in case as equal, so "Boot" and "boot" produce
        // one line, for whichever key was added first.
        TreeSet<String> entries = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        entries.addAll(prefs.keySet());
        for (String entry : entries) {
            Object value = prefs.get(entry);
            // A null value is printed as the literal text null.
            String val = value != null ? value.toString() : "null";
            String line = entry + " = " + val + "\r\n";
            EmailReporter.writeString(prefsOut, line);
        }
        try {
            prefsOut.close();
        } catch (Exception e) {
            // ignore
        }

        // The progress marker must be a BackgroundTask2, or this cast throws.
        BackgroundTask2 task = (BackgroundTask2) progress;
        task.updateProgress(70, 20, "Adding monitoring data");
        task.updateProgress(70, 25, "Adding installation information");

        // This writes the raw int state, for example 2 for COMPONENT_ENABLED_STATE_DISABLED.
        String msg = "Boot service: "
                + context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, lib3c_boot_receiver.class))
                + "\r\n";
        EmailReporter.writeString(infoOut, msg);

        EmailReporter.writeString(infoOut, "\r\n");

        task.updateProgress(70, 50, "Adding mount information");
        ArrayList<String> mounts;
        EmailReporter.writeString(mountsOut, "Recognized Mount Points:\r\n");
        EmailReporter.writeString(mountsOut, "========================\r\n");
        // If catFile returns null, this section contains only its header.
        mounts = lib3c_root.catFile("/proc/mounts", false);
        if (mounts != null) {
            for (int i = 0, mountsSize = mounts.size(); i < mountsSize; i++) {
                String atMount = mounts.get(i);
                msg = "mnt: " + atMount + "\r\n";
                EmailReporter.writeString(mountsOut, msg);
            }
        }
        EmailReporter.writeString(mountsOut, "Recognized Mount Points:\r\n");
        EmailReporter.writeString(mountsOut, "========================\r\n");
        FileUtils fileUtils = new FileUtils(context);
        ArrayList<String> mountDevices = fileUtils.devices;
        // Each FileUtils list is loaded on demand when it is empty, and then copied to an array.
        boolean devicesEmpty = mountDevices.isEmpty();
        Context fileUtilsContext = fileUtils.context;
        if (devicesEmpty) {
            fileUtils.loadMounts(fileUtilsContext, true);
        }
        String[] devices = mountDevices.toArray(new String[0]);
        ArrayList<String> mountPointList = fileUtils.mountPoints;
        if (mountPointList.isEmpty())
            fileUtils.loadMounts(fileUtilsContext, true);
        String[] mountPoints = mountPointList.toArray(new String[0]);
        ArrayList<String> mountFs = fileUtils.fsTypes;
        if (mountFs.isEmpty())
            fileUtils.loadMounts(fileUtilsContext, true);
        String[] fstype = mountFs.toArray(new String[0]);
        // The three arrays are matched by index. If mountPoints or fstype is shorter, the
        // out-of-bounds exception is caught and that line shows undefined. For example, with 3
        // devices and 2 mount points, the third line reads "undefined (undefined)".
        for (int i = 0, devicesLength = devices.length; i < devicesLength; i++) {
            String device = devices[i];
            try {
                msg = "mnt: " + device + " on " + mountPoints[i] + " (" + fstype[i] + ")\r\n";
                EmailReporter.writeString(mountsOut, msg);

            } catch (Exception e) {
                msg = "mnt: " + device + " on " + "undefined (undefined)\r\n";
                EmailReporter.writeString(mountsOut, msg);
            }
        }
        EmailReporter.writeString(mountsOut, "Recognized SD Mount Points:\r\n");
        EmailReporter.writeString(mountsOut, "===========================\r\n");
        devices = fileUtils.getSDDevices();
        mountPoints = fileUtils.getSDMountPoints(context);
        fstype = fileUtils.getSDFsTypes(context);
        // Unlike the loop above, this loop has no catch, so it relies on the three SD arrays
        // having equal length.
        for (int i = 0, devicesLength = devices.length; i < devicesLength; i++) {
            String device = devices[i];
            msg = "mnt: " + device + " on " + mountPoints[i] + " (" + fstype[i] + ")\r\n";
            EmailReporter.writeString(mountsOut, msg);
        }
        EmailReporter.writeString(mountsOut, "OS SD List:\r\n");
        EmailReporter.writeString(mountsOut, "===========\r\n");
        File[] files;
        // getExternalFilesDirs can hold null entries for storage that is not available; these are
        // printed as Null??? rather than skipped.
        files = context.getExternalFilesDirs("");
        for (File atMount : files) {
            if (atMount != null) {
                msg = "mnt: " + atMount.getPath() + "\r\n";
                EmailReporter.writeString(mountsOut, msg);
            } else {
                msg = "mnt: Null???\r\n";
                EmailReporter.writeString(mountsOut, msg);
            }
        }
        try {
            infoOut.close();
        } catch (Exception ignored) {
            // ignore
        }
        try {
            mountsOut.close();
        } catch (Exception ignored) {
            // ignore
        }
    }
}
