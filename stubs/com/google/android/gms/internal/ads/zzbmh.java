package com.google.android.gms.internal.ads;

import java.util.List;

/**
 * Stand-in for the ads SDK's initialisation callback binder (minified, not served): told the
 * adapters' statuses (zzb).
 */
public abstract class zzbmh {
    public abstract void zzb(List adapterStatuses);
}
