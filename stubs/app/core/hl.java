package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcr;

/**
 * Stand-in for the ads SDK's client broker call under its minified name (not served): the
 * fallback, remote and dynamite ways of building an ads object.
 */
public abstract class hl {
    public abstract Object a();

    public abstract Object b(zzcr remote) throws RemoteException;

    public abstract Object c();
}
