package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;

/**
 * Stand-in for the ads SDK's out-of-context tester creator (zzdx); the ads SDK is not served here.
 */
public interface zzdx {
    zzdw zze(IObjectWrapper context, zzbpo adapterCreator, int version) throws RemoteException;
}
