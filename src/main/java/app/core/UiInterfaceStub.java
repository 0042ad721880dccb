/*
 * Binder that handles IPC for the UI receiver. It answers descriptor queries and transaction code
 * 1, which adds or removes a token in lib3c_ui_receiver.handlers. Every other code goes to Binder.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import lib3c.services.lib3c_ui_receiver;

/**
 * The interface to the UI IPC receiver
 */
public final class UiInterfaceStub extends Binder implements IInterface
{
    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    /**
     * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
     */
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // Calls in the user range must carry the same descriptor; Parcel.enforceInterface
            // throws SecurityException when it differs.
            data.enforceInterface("lib3c.services.ui_interface");
        }
        switch (code)
        {
            case INTERFACE_TRANSACTION:
                reply.writeString("lib3c.services.ui_interface");
                return true;

            // register (non-zero flag) or unregister a handler token
            case 1:
                // The token is read before the flag, so the caller must write a string and then an
                // int in that order.
                String token = data.readString();
                if (data.readInt() != 0) {
                    // Only the token is kept, mapped to a null value, so repeated registration
                    // leaves one entry.
                    lib3c_ui_receiver.handlers.put(token, null);
                } else {
                    lib3c_ui_receiver.handlers.remove(token);
                }
                // Writing no exception lets the caller's readException treat the call as
                // successful.
                reply.writeNoException();
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
