package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for an ads-SDK result listener (minified, not served): told the outcome (zze).
 */
public abstract class zzdm {
    public abstract void zze(zze info);
}
