package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ads SDK's task callable (zzfom); the ads SDK is not served here.
 */
public interface zzfom {
    Object call() throws Exception;
}
