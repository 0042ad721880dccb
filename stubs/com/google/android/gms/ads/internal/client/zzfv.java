package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's preload-configuration parcel (minified, not served).
 */
public final class zzfv {
}
