package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's binder-to-native ad view holder delegate-creator step (zzbgz); no binder reaches it here; the ads SDK is not served here.
 */
public final class zzbgz {
    public static zzbha zzb(IBinder binder) {
        return null;
    }
}
