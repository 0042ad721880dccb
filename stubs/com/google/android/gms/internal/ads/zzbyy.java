package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's signal generator (zzbyy); the ads SDK is not served here.
 */
public final class zzbyy {
}
