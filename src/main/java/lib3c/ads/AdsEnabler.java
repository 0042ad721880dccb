package lib3c.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts the ad banner at the foot of an activity's main container (id layoutMain) and takes it away
 * again; layouts with the no-ads container (layoutMainNoAds) never get one.
 */
public final class AdsEnabler {
    /**
     * The user's answer to the ads consent; without it no banner is loaded.
     */
    public static boolean useAds = true;
    /**
     * The banner size in use; null until one is chosen.
     */
    public static AdSize adSize;

    public static void setAdSize(Activity activity, AdSize size) {
        adSize = size;
        AdView banner = findBanner(activity);
        // Resizes a banner already shown; with none, the size waits for the next loadAds.
        if (banner != null)
            banner.setAdSize(size);
    }

    public static void loadAds(Activity activity) {
        View main = activity.findViewById(R.id.layoutMain);
        // Nothing is added when ads are refused, the activity is finishing, layoutMain is missing
        // or not a ViewGroup, or a banner is already there, so repeat calls add at most one.
        if (!useAds || activity.isFinishing() || !(main instanceof ViewGroup) || findBanner(activity) != null)
            return;
        AdView banner = new AdView(activity);
        // SMART_BANNER until a size is chosen.
        banner.setAdSize(adSize != null ? adSize : AdSize.SMART_BANNER);
        ((ViewGroup) main).addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void loadBanner(Activity activity, AdSize size) {
        setAdSize(activity, size);
        loadAds(activity);
    }

    public static void removeAds(Activity activity) {
        AdView banner = findBanner(activity);
        // Only the banner is removed; the container stays.
        if (banner != null)
            ((ViewGroup) banner.getParent()).removeView(banner);
    }

    /**
     * Forgets the banner size, so the next banner is sized for the new screen.
     */
    public static void reset() {
        adSize = null;
    }

    public static AdView findBanner(Activity activity) {
        View main = activity.findViewById(R.id.layoutMain);
        if (main instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) main;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only direct children are searched, and the first AdView found counts as the
                // banner.
                if (group.getChildAt(i) instanceof AdView)
                    return (AdView) group.getChildAt(i);
            }
        }
        return null;
    }
}
