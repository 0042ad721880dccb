package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.zzea;

/**
 * Stand-in for the Mobile Ads response info (play-services-ads is not served here): made from the
 * SDK's parcel (zza); it carries nothing here.
 */
public final class ResponseInfo {

    public static ResponseInfo zza(zzea info) {
        return info == null ? null : new ResponseInfo();
    }
}
