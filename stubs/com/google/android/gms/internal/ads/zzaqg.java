package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads-SDK client interface (minified, not served) with no members the app calls.
 */
public interface zzaqg {
}
