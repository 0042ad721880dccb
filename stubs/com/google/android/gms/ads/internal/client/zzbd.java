package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's flag reader (zzbd): every flag is off; the ads SDK is not served here.
 */
public final class zzbd {
    public static zzbd zzc() {
        return new zzbd();
    }

    public Object zzb(Object flag) {
        return Boolean.FALSE;
    }
}
