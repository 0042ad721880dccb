package app.core;

import android.os.IBinder;

/**
 * Reports the stored remote binder, which is null until remote is assigned.
 */
public final class RemoteProxy implements ResultReceiverInterface
{
    public IBinder remote;

    @Override
    public final IBinder asBinder()
    {
        return this.remote;
    }
}
