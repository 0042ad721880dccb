package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbpo;

/**
 * Stand-in for the ads SDK's in-process ad manager factory (zzk): it builds no interstitial; the ads SDK is not served here.
 */
public final class zzk {
    public Object zza(Context context, zzr adSize, String adUnitId, zzbpo adapterCreator, int type) {
        return null;
    }
}
