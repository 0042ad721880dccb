package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's flag table (zzbdc): the flag keys the code reads; the ads SDK is not served here.
 */
public final class zzbdc {
    public static final Object zzkU = "zzkU";
    public static final Object zzjF = "zzjF";

    public static void zza(Context context) {
    }
}
