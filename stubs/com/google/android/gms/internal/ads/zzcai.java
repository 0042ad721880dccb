package com.google.android.gms.internal.ads;

/**
 * Stand-in for an ads-SDK client base (minified, not served) with no members the app calls.
 */
public abstract class zzcai {
}
