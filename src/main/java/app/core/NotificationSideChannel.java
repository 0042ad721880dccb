/*
 * Binder interface for posting and cancelling notifications on behalf of a package, by id and tag,
 * or for cancelling all of that package's notifications.
 */
package app.core;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

public interface NotificationSideChannel extends IInterface {
    String DESCRIPTOR = "android$support$v4$app$INotificationSideChannel".replace('$', '.');

    void cancel(String packageName, int id, String tag) throws RemoteException;

    void cancelAll(String packageName) throws RemoteException;

    void notify(String packageName, int id, String tag, Notification notification) throws RemoteException;
}
