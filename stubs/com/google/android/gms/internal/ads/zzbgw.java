package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's native ad view holder delegate (zzbgw); the ads SDK is not served here.
 */
public final class zzbgw {
    public static Object zze(IBinder binder) {
        return null;
    }
}
