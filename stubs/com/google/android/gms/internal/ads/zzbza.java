package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's binder-to-signal generator-creator step (zzbza); no binder reaches it here; the ads SDK is not served here.
 */
public final class zzbza {
    public static zzbzb zzb(IBinder binder) {
        return null;
    }
}
