package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's ad size parcel (zzr); the ads SDK is not served here.
 */
public final class zzr {
}
