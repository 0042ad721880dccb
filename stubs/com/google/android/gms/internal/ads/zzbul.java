package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's error reporter (zzbul): nothing is sent; the ads SDK is not served here.
 */
public final class zzbul {
    public static zzbul zza(Context context) {
        return new zzbul();
    }

    public void zzh(Throwable error, String where) {
    }
}
