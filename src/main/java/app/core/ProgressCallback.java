/*
 * Binder interface that passes a progress value as an int.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface ProgressCallback extends IInterface {
    void onProgress(int progress) throws RemoteException;
}
