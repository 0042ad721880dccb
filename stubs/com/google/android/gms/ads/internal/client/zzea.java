package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's response-info parcel (minified, not served).
 */
public final class zzea {
}
