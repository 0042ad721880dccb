package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcr;

/**
 * Stand-in for the ads SDK's client broker call (not served): the fallback, remote and local ways
 * of building an ads object, under each name its subclasses give them; none is built here.
 */
public abstract class NativeViewDelegateBase {
    public Object createFallback() {
        return null;
    }

    public Object reportUnavailable() {
        return null;
    }

    public Object createHolder() {
        return null;
    }

    public Object loadNull() {
        return null;
    }

    public Object createRemote(zzcr remote) throws RemoteException {
        return null;
    }

    public Object createDelegate(zzcr remote) throws RemoteException {
        return null;
    }

    public Object loadFromRemote(zzcr remote) throws RemoteException {
        return null;
    }

    public Object createLocal() {
        return null;
    }

    public Object createDelegateOrFallback() {
        return null;
    }

    public Object loadFromLocal() {
        return null;
    }
}
