package com.google.android.gms.ads.internal.client;

/**
 * Stand-in for the ads SDK's second preload callback binder (minified, not served).
 */
public abstract class zzcg {
}
