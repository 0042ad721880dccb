package com.google.android.gms.ads.preload;

/**
 * Stand-in for the Mobile Ads preload configuration (play-services-ads is not served here).
 */
public final class PreloadConfiguration {
}
