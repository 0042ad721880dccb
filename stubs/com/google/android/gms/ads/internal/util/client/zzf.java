package com.google.android.gms.ads.internal.util.client;

import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.ads.preload.PreloadConfiguration;

/**
 * Stand-in for the ads SDK's preload-configuration reader (minified, not served): the parcel
 * carries no configuration here.
 */
public final class zzf {

    public static PreloadConfiguration zzh(zzfv configuration) {
        return null;
    }
}
