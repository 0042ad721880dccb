package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the Play services measurement SDK's coded output stream (zzjj), which is not served
 * here: only the varint size of an unsigned 32-bit value.
 */
public abstract class zzjj {

    public static int zzA(int value) {
        return (352 - Integer.numberOfLeadingZeros(value) * 9) >>> 6;
    }
}
