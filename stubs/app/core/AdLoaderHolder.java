package app.core;

import com.google.android.gms.ads.internal.client.zzfk;

/**
 * Stand-in for the Play services ads SDK's holder of an ad loader (not served here).
 */
public final class AdLoaderHolder {
    public zzfk loader;
}
