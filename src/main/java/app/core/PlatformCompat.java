package app.core;

import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import com.google.android.gms.internal.ads.zzfyf;

/**
 * Thin wrappers over newer platform calls; callers must check the API level first.
 */
public abstract class PlatformCompat {
    public static int getSdkExtensionVersion() {
        // Reads the SDK extension version for API level 31.
        return SdkExtensions.getExtensionVersion(31);
    }

    public static android.media.RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(zzfyf preferredFeatures) {
        return new android.media.RouteDiscoveryPreference.Builder(preferredFeatures, false);
    }

    public static void doNothing() {
    }

    public static void buildPreference(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // The mask 8 with value 0 clears the light status bar flag, and the mask 16 calls do the
        // same for the navigation bars.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }

    public static void clearAppearanceFlags(WindowInsetsController windowInsetsController) {
        // A zero mask changes no appearance flags.
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
