/*
 * Static wrappers that each make one Android platform call. They read the SDK extension version
 * for Android S and build a RouteDiscoveryPreference. They also set or clear the light status-bar
 * and navigation-bar appearance through WindowInsetsController. None of them checks the device API
 * level.
 */
package app.core;

import android.media.RouteDiscoveryPreference;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import com.google.android.gms.internal.ads.zzfyf;

public abstract class PlatformCompat {
    public static int getSdkExtensionVersion() {
        // Returns the extension level the device reports for the S (API 31) SDK.
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static android.media.RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(zzfyf preferredFeatures) {
        // The given list becomes the preferred features, and false turns active scanning off.
        return new android.media.RouteDiscoveryPreference.Builder(preferredFeatures, false);
    }

    public static void doNothing() {
    }

    public static void buildPreference(RouteDiscoveryPreference.Builder builder) {
        // The built preference is not returned; only the build call runs.
        builder.build();
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance changes only the bits named in the mask, so value 0 with the
        // light-status mask clears that flag and leaves the others as they are.
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Passing the same bit as value and mask switches light navigation bars on.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearAppearanceFlags(WindowInsetsController windowInsetsController) {
        // A zero mask selects no bits, so every appearance flag keeps its current value.
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
