package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;

/**
 * Stand-in for the ads SDK's remote client API (zzcr); nothing implements it here, as no ads service is bound; the ads SDK is not served here.
 */
public interface zzcr {
    Object zze(IObjectWrapper context, zzr adSize, String adUnitId, zzbpo adapterCreator, int version) throws RemoteException;

    Object zzk(IObjectWrapper view, IObjectWrapper assets, IObjectWrapper clickHandlers) throws RemoteException;

    Object zzn(IObjectWrapper activity) throws RemoteException;

    Object zzm(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;

    Object zzi(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;

    Object zzq(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;
}
