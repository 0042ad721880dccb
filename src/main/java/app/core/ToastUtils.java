package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.preference.PreferenceManager;

import lib3c.ads.AdsEnabler;

/**
 * What the app shows the user beside its screens: the ad banner and the ads consent it rests on.
 */
public final class ToastUtils {
    /**
     * The ads service has started.
     */
    public static boolean adsReady;
    /**
     * The ads service is starting.
     */
    public static boolean adsLoading;

    /**
     * Shows a short toast with the message (from the main thread).
     */
    public static void show(Context context, int messageId) {
        android.widget.Toast.makeText(context, messageId, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast with the message, for the view's screen.
     */
    public static void show(android.view.View view, int messageId) {
        show(view.getContext(), messageId);
    }

    /**
     * Shows the ad banner in the activity, starting the ads service first when needed.
     */
    public static void showAdsToast(Activity activity) {
        // Once the service has started, each call only asks for a banner, and loadAds skips an
        // activity that already has one.
        if (adsReady) {
            AdsEnabler.loadAds(activity);
        } else if (!adsLoading) {
            // Set before the initializer runs, so a second call while it starts does not start it
            // twice.
            adsLoading = true;
            new MobileAdsInitializer(activity).execute();
        }
    }

    /**
     * Whether the consent service has stored an answer: it keeps the IAB TCF purpose consents in
     * the default preferences.
     */
    public static boolean hasConsent(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).contains("IABTCF_PurposeConsents");
    }

    /**
     * The stored answer for the first purpose, storing and reading data on the device.
     */
    public static boolean loadConsent(Context context) {
        // The first character holds purpose 1; with no stored answer this is false.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_PurposeConsents", "").startsWith("1");
    }
}
