package com.google.android.gms.ads.preload;

/**
 * Stand-in for the Mobile Ads preload callback (play-services-ads is not served here).
 */
public interface PreloadCallback {
    void onAdsAvailable(PreloadConfiguration configuration);

    void onAdsExhausted(PreloadConfiguration configuration);
}
