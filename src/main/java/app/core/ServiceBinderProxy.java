/*
 * Binder wrapper that returns the IBinder it was built with from asBinder, which lets it serve as
 * an IInterface.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinderProxy implements RemoteInterface, IInterface {
    public final IBinder remote;

    public ServiceBinderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
