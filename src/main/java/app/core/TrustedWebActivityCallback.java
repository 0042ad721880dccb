/*
 * Binder interface with one callback method; its descriptor is
 * android.support.customtabs.trusted.ITrustedWebActivityCallback, built by replacing each '$'.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface TrustedWebActivityCallback extends IInterface {
    public static final String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');

    void onExtraCallback(String callbackName, Bundle args) throws RemoteException;
}
