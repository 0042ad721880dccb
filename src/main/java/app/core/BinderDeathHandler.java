/*
 * Reacts to the death of a remote binder by failing every queued call that has a task on the
 * owning RemoteServiceClient, then resetting that client's connection. binderDied chooses the path
 * by type: type 0 goes through handleBinderDeath, which logs at debug level, and any other type
 * runs the same steps inline with info-level logs. Both paths read and change the client's
 * pendingCalls, name, logger and lock, so this handler shares that queue and connection state with
 * the client.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Iterator;

/**
 * Death handler for a bound or remote service client: type 0 means a RemoteServiceClient target,
 * others a RemoteServiceClient.
 */
public final class BinderDeathHandler implements IBinder.DeathRecipient {
    /**
     * Selects the branch in binderDied, where 0 routes to handleBinderDeath.
     */
    public final int type;
    /**
     * Cast to RemoteServiceClient in both branches, so it must be one.
     */
    public final Object target;

    public BinderDeathHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    private final void handleBinderDeath() {
        RemoteServiceClient client = (RemoteServiceClient) this.target;
        client.logger.debug("reportBinderDeath");
        // Pending calls are failed and the connection reset only while listenerRef holds no
        // listener.
        if (client.listenerRef.get() == null) {
            client.logger.debug("%s : Binder has died.", client.name);
            Iterator it = client.pendingCalls.iterator();
            while (it.hasNext()) {
                // A fresh exception is built for each call, so no two tasks share one instance; a
                // client named svc gives the message "svc : Binder has died.".
                RemoteException remoteException = new RemoteException(String.valueOf(client.name).concat(" : Binder has died."));
                ErrorResult sink = ((PendingRemoteCall) it.next()).task;
                // Calls queued without a task are passed over without any notice.
                if (sink != null) {
                    sink.setError(remoteException);
                }
            }
            // Emptied only after every task has been notified, so a later death report finds none
            // of these calls again.
            client.pendingCalls.clear();
            // Holding client.lock serializes the reset with any other block that synchronizes on
            // that same object.
            synchronized (client.lock) {
                client.resetConnection();
            }
            return;
        }
        throw new ClassCastException();
    }

    @Override // android.os.IBinder.DeathRecipient
    public final void binderDied() {
        switch (this.type) {
            case 0:
                handleBinderDeath();
                return;
            default:
                // Same steps as handleBinderDeath, differing only in logging at info rather than
                // debug level.
                RemoteServiceClient client = (RemoteServiceClient) this.target;
                client.logger.info("reportBinderDeath");
                if (client.listenerRef.get() == null) {
                    client.logger.info("%s : Binder has died.", client.name);
                    Iterator it = client.pendingCalls.iterator();
                    while (it.hasNext()) {
                        RemoteException remoteException = new RemoteException(String.valueOf(client.name).concat(" : Binder has died."));
                        ErrorResult sink = ((PendingRemoteCall) it.next()).task;
                        if (sink != null) {
                            sink.setError(remoteException);
                        }
                    }
                    client.pendingCalls.clear();
                    synchronized (client.lock) {
                        client.resetConnection();
                    }
                    return;
                }
                throw new ClassCastException();
        }
    }
}
