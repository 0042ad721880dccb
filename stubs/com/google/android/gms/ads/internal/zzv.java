package com.google.android.gms.ads.internal;

/**
 * Stand-in for the ads SDK's service locator (minified, not served): zzr gives its UI utilities.
 */
public final class zzv {

    public static Object zzr() {
        return null;
    }
}
