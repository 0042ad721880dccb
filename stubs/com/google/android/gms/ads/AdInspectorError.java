package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads inspector error (play-services-ads is not served here).
 */
public final class AdInspectorError {
    public final int code;
    public final String message;
    public final String domain;

    public AdInspectorError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }
}
