package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the ads SDK's error parcel (minified, not served): code, message and domain.
 */
public final class zze {
    public int zza;
    public String zzb;
    public String zzc;

    public LoadAdError zzb() {
        return new LoadAdError();
    }
}
