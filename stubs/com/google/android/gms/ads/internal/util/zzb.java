package com.google.android.gms.ads.internal.util;

/**
 * Stand-in for the Play services ads SDK's background runner (zzb), which is not served here: it
 * notes its thread and has no work of its own.
 */
public abstract class zzb {
    public Thread thread;

    public static void zzc(zzb runner, Thread thread) {
        runner.thread = thread;
    }

    public abstract void zza();
}
