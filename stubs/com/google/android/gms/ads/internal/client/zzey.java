package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ads SDK's mobile-ads service (minified, not served): its one instance, its lock,
 * its pending initialisation listeners and flags; no ad network adapters, so the status has none.
 */
public final class zzey {
    private static final zzey instance = new zzey();
    private final Object lock = new Object();
    private final ArrayList listeners = new ArrayList();
    private OnAdInspectorClosedListener inspectorClosedListener;
    private boolean initializing;
    private boolean initialized;

    public static zzey zzf() {
        return instance;
    }

    public static OnAdInspectorClosedListener zzb(zzey service) {
        return service.inspectorClosedListener;
    }

    public static Object zzi(zzey service) {
        return service.lock;
    }

    public static List zzk(zzey service) {
        return service.listeners;
    }

    public static void zzn(zzey service, boolean initialized) {
        service.initialized = initialized;
    }

    public static void zzo(zzey service, boolean initializing) {
        service.initializing = initializing;
    }

    public static InitializationStatus zzd(List adapterStatuses) {
        return new InitializationStatus() {
        };
    }
}
