package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

/**
 * What the device and the installed packages allow for licences and purchases.
 */
public final class DeviceUtils {

    /**
     * Licences and purchases need the app to be known to the package manager as installed.
     */
    public static boolean isAvailable(Context context) {
        if (context == null)
            return false;
        try {
            // Flags 0 ask for no extra details; only whether the package resolves matters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The lite builds carry ".lite" at the end of their package name.
     */
    public static boolean isLite(Context context) {
        // Only the suffix counts; ".lite" anywhere else in the name does not make a build lite.
        return context.getPackageName().endsWith(".lite");
    }

    /**
     * The first signing certificate of a package, as Signature.toCharsString gives it, or null
     * when the package is not installed or unsigned.
     */
    @SuppressWarnings("deprecation")
    public static String getSignature(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28, signatures come from signingInfo, as GET_SIGNATURES is deprecated
            // there.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                // getApkContentsSigners gives the signers of the installed APK, not earlier
                // rotated keys.
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0)
                return null;
            // Only the first certificate is returned, even when the package has several signers.
            return signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
