package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

/**
 * Stand-in for the Play services ads SDK's ad loader (zzfm), which is not served here: it loads no
 * ad and has no failure listener.
 */
public final class zzfm {

    public static zzfm zzb(zzfm loader) {
        return null;
    }

    public void zze(int errorCode) throws RemoteException {
    }
}
