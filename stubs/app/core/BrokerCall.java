package app.core;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcr;

/**
 * Stand-in for the ads SDK's client broker call (not served): the local, remote and dynamite ways
 * of building an ads object.
 */
public abstract class BrokerCall {
    public abstract Object callLocal();

    public abstract Object callRemote(zzcr remote) throws RemoteException;

    public abstract Object callDynamite();
}
