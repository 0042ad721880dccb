package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's placeholder native ad view holder delegate (zzfq); the ads SDK is not served here.
 */
public final class zzfq {
}
