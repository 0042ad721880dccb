package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for the ads SDK's ad overlay creator (zzbtr); the ads SDK is not served here.
 */
public interface zzbtr {
    IBinder zze(IObjectWrapper activity) throws RemoteException;
}
