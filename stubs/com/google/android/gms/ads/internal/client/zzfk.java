package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

/**
 * Stand-in for the Play services ads SDK's ad loader (zzfk), which is not served here: it loads no
 * ad and has no failure listener.
 */
public final class zzfk {

    public static zzfk zzb(zzfk loader) {
        return null;
    }

    public void zze(int errorCode) throws RemoteException {
    }
}
