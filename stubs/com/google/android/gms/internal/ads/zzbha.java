package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the ads SDK's native ad view holder delegate creator (zzbha); the ads SDK is not served here.
 */
public interface zzbha {
    IBinder zze(IObjectWrapper view, IObjectWrapper assets, IObjectWrapper clickHandlers) throws RemoteException;
}
