package com.google.android.gms.ads.nonagon.util.logging.csi;

/**
 * Stand-in for the ads SDK's CSI ping URL builder factory (not served here); nothing is pinged.
 */
public final class CsiUrlBuilder_Factory {
}
