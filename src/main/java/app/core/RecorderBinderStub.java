/*
 * Binder stub that answers a fixed set of transactions with constant replies and ignores progress
 * callbacks.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RecorderBinderStub extends Binder implements ProgressCallback {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only user call codes must carry the interface token; INTERFACE_TRANSACTION lies outside
        // that range and is answered with the descriptor.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(RecorderHolder.DESCRIPTOR);
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(RecorderHolder.DESCRIPTOR);
            return true;
        } else if (code == 1) {
            reply.writeNoException();
            reply.writeLong(0L);
            return true;
        } else if (code == 2) {
            data.readInt();
            reply.writeNoException();
            return true;
        } else if (code != 3) {
            return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        reply.writeInt(0);
        return true;
    }

    @Override
    public final void onProgress(int pid) {
    }
}
