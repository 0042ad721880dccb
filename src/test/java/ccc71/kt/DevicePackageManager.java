/*
 * Shadows the package manager so the installed list follows the device's packages.list, one "name
 * versionCode" line per package. On each query it removes device packages that are no longer
 * listed or whose version changed, installs listed packages that are not yet installed, and
 * returns the updated list. Other packages are left to Robolectric.
 */
package ccc71.kt;

import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's package manager, as on a phone: the packages that the device's pm installed as root
 * (stubs/device/bin/pm, which lists them in $DEVICE_ROOT/data/system/packages.list) are installed,
 * and the ones it removed are gone. The rest stays Robolectric's.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DevicePackageManager extends ShadowApplicationPackageManager {
    /**
     * Marks the packages this shadow installed: their sourceDir is set under this folder, and only
     * such packages are ever removed.
     */
    static final String DEVICE_APPS = "/data/app/";

    @Implementation
    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        Map<String, Integer> device = new HashMap<>();
        try {
            // An unset DEVICE_ROOT or a missing file throws, and the catch below treats that as an
            // empty list. A bad number stops the read, keeping only the lines read before it.
            for (String line : Files.readAllLines(Paths.get(System.getenv("DEVICE_ROOT"), "data/system/packages.list"))) {
                String[] entry = line.split(" ");
                // Lines without exactly two space-separated fields are skipped.
                if (entry.length == 2) device.put(entry[0], Integer.parseInt(entry[1]));
            }
        } catch (IOException | RuntimeException e) {
            // nothing installed through pm yet
        }
        for (PackageInfo info : super.getInstalledPackages(flags)) {
            boolean fromDevice = info.applicationInfo != null && String.valueOf(info.applicationInfo.sourceDir).startsWith(DEVICE_APPS);
            Integer version = device.get(info.packageName);
            // Example: with "a 2" listed and device package a at version 1, a is deleted here and
            // then installed again at version 2 by the loop below. A listed package with an equal
            // version is dropped from the map, so it is not added twice.
            if (fromDevice && (version == null || version != info.versionCode)) deletePackage(info.packageName);
            else if (version != null && version == info.versionCode) device.remove(info.packageName);
        }
        // Each entry left in the map is listed but not installed, so it gets a minimal PackageInfo
        // whose sourceDir marks it as a device package.
        for (Map.Entry<String, Integer> entry : device.entrySet()) {
            PackageInfo info = new PackageInfo();
            info.packageName = entry.getKey();
            info.versionCode = entry.getValue();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = entry.getKey();
            info.applicationInfo.sourceDir = DEVICE_APPS + entry.getKey() + "/base.apk";
            installPackage(info);
        }
        // Queried again so that the result includes the removals and installs made above.
        return super.getInstalledPackages(flags);
    }
}
