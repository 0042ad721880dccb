package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's preload callback binder (minified, not served).
 */
public abstract class zzcd {
    public abstract void zze(zzfv configuration);

    public abstract void zzf(zzfv configuration);
}
