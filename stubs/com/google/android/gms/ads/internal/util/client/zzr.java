package com.google.android.gms.ads.internal.util.client;

/**
 * Stand-in for the ads SDK's module-load failure (zzr); the ads SDK is not served here.
 */
public final class zzr extends Exception {
    public zzr(String message) {
        super(message);
    }
}
