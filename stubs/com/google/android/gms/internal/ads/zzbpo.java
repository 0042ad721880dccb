package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's mediation adapter creator (zzbpo); the ads SDK is not served here.
 */
public final class zzbpo {
}
