package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's binder-to-ad overlay-creator step (zzbtq); no binder reaches it here; the ads SDK is not served here.
 */
public final class zzbtq {
    public static zzbtr zzb(IBinder binder) {
        return null;
    }
}
