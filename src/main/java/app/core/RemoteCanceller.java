/*
 * Binder interface with a single cancel call, which can fail with RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCanceller extends IInterface {
    void cancel() throws RemoteException;
}
