package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's out-of-context tester (zzdw); the ads SDK is not served here.
 */
public final class zzdw {
}
