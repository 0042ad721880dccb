package com.google.android.gms.ads.internal.util.client;

import android.content.Context;

import java.util.function.Function;

/**
 * Stand-in for the ads SDK's dynamite module loader (zzs): the ads module is not on this device, so each load fails; the ads SDK is not served here.
 */
public final class zzs {
    public static Object zzb(Context context, String className, Function binderToCreator) throws zzr {
        throw new zzr("Could not load " + className);
    }
}
