package com.google.android.gms.ads.internal.util;

import android.content.Context;

/**
 * Stand-in for the ads SDK's debug-signal helper (minified, not served): it sends nothing.
 */
public class zzay {

    public void zzi(Context context, String info, boolean debug, boolean inspector) {
    }
}
