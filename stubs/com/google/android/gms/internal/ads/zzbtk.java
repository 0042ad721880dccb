package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the ads SDK's offline utility creator (zzbtk); the ads SDK is not served here.
 */
public interface zzbtk {
    zzbth zze(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;
}
