package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Play services ads SDK's log helper (zzea), which is not served here: logs a
 * warning under the given tag.
 */
public final class zzea {

    public static void zzf(String tag, String message) {
        Log.w(tag, message);
    }
}
