package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialisation status (play-services-ads is not served here):
 * there are no ad network adapters to report on.
 */
public interface InitializationStatus {
}
