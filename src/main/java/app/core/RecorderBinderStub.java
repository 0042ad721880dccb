package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder serving the recorder interface with fixed replies: code 1 returns 0L, code 2 reads an int
 * and returns nothing, code 3 returns 0.
 */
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
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Every user transaction code must carry the matching interface token, or enforceInterface
        // throws.
        if (i >= 1 && i <= 0xffffff) {
            parcel.enforceInterface("lib3c.services.recorder_interface");
        }
        // INTERFACE_TRANSACTION: report the interface descriptor
        if (i == 1598968902) {
            parcel2.writeString("lib3c.services.recorder_interface");
            return true;
        } else if (i == 1) {
            parcel2.writeNoException();
            parcel2.writeLong(0L);
            return true;
        } else if (i == 2) {
            // The argument is read to consume it; the value is not used.
            parcel.readInt();
            parcel2.writeNoException();
            return true;
        } else if (i != 3) {
            return super.onTransact(i, parcel, parcel2, i2);
        }
        parcel2.writeNoException();
        parcel2.writeInt(0);
        return true;
    }

    @Override
    public final void onProgress(int i) {
    }
}
