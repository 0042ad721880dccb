package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Play services ads SDK's coded output stream (zzgya), which is not served here:
 * only the varint size of an unsigned 32-bit value.
 */
public abstract class zzgya {

    public static int zzD(int value) {
        return (352 - Integer.numberOfLeadingZeros(value) * 9) >>> 6;
    }
}
