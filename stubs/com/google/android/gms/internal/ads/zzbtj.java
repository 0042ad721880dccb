package com.google.android.gms.internal.ads;

import android.os.IBinder;

/**
 * Stand-in for the ads SDK's binder-to-offline utility-creator step (zzbtj); no binder reaches it here; the ads SDK is not served here.
 */
public final class zzbtj {
    public static zzbtk zzb(IBinder binder) {
        return null;
    }
}
