package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's offline utility (zzbth); the ads SDK is not served here.
 */
public final class zzbth {
}
