package com.google.android.gms.ads.internal.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the ads SDK's UI utilities (minified, not served): a dialog builder (zzL).
 */
public final class zzs {

    public static AlertDialog.Builder zzL(Context context) {
        return new AlertDialog.Builder(context);
    }
}
