/*
 * Binder interface with one call, fetchData, which takes a string, a list, a Bundle and a callback
 * stub.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface RemoteDataService extends IInterface {
    void fetchData(String str, ArrayList arrayList, Bundle bundle, SplitInstallCallbackStub callback) throws RemoteException;
}
