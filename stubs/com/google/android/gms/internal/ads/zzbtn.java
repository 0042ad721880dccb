package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's ad overlay (zzbtn); the ads SDK is not served here.
 */
public final class zzbtn {
    public static Object zzI(IBinder binder) {
        return null;
    }
}
