package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the ads SDK's signal generator creator (zzbzb); the ads SDK is not served here.
 */
public interface zzbzb {
    zzbyy zze(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;
}
