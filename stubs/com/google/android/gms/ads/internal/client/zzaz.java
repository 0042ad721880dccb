package com.google.android.gms.ads.internal.client;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzbul;

import java.util.HashMap;

/**
 * Stand-in for the ads SDK's client broker (zzaz): it records nothing and builds no ad object in process; the ads SDK is not served here.
 */
public final class zzaz {
    public static void zzv(Context context, String adType) {
    }

    public static void zzu(zzaz broker, zzbul reporter) {
    }

    public static zzbul zzr(zzaz broker) {
        return new zzbul();
    }

    public static zzaz zzm(zzaz broker) {
        return broker;
    }

    public static zzaz zzp(zzaz broker) {
        return broker;
    }

    public static zzk zzb(zzaz broker) {
        return new zzk();
    }

    public Object zza(View view, HashMap assets, HashMap clickHandlers) {
        return null;
    }

    public Object zza(Activity activity) {
        return null;
    }
}
