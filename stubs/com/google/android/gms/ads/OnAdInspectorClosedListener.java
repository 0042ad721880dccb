package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads inspector-closed listener (play-services-ads is not served here).
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
