package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

/**
 * Stand-in for the Play services ads SDK's log helper (zzo), which is not served here: logs an
 * error.
 */
public final class zzo {

    public static void zzk(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
