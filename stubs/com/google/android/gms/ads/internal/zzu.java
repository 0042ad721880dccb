package com.google.android.gms.ads.internal;

import android.view.MotionEvent;

/**
 * Stand-in for the Play services ads SDK's ad web view host (zzu), which is not served here: it
 * has no touch tracker to hand events to.
 */
public final class zzu {

    public static zzu zzf(zzu host) {
        return null;
    }

    public void zzd(MotionEvent event) {
    }
}
