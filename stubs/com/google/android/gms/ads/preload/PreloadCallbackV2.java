package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Stand-in for the Mobile Ads preload callback, second form (play-services-ads is not served here).
 */
public abstract class PreloadCallbackV2 {
    public abstract void onAdPreloaded(String preloadId, ResponseInfo responseInfo);

    public abstract void onAdFailedToPreload(String preloadId, LoadAdError error);

    public abstract void onAdsExhausted(String preloadId);
}
