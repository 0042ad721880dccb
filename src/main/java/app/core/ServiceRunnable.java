/*
 * Performs one of two teardown steps for a RemoteServiceClient, chosen by kind. Kind 0 works under
 * the client's lock. It decrements the call count, unbinds only when no other calls remain, and
 * then clears pending work. Any other kind unlinks the client's death recipient from its bound
 * interface's binder and marks the client unbound.
 */
package app.core;

import android.content.Context;
import android.content.ServiceConnection;

public final class ServiceRunnable extends SafeRunnable {
    public final Object target;
    public final int kind; // 0 = unbind from the service, otherwise unlink the death recipient

    public ServiceRunnable(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                RemoteServiceClient service = (RemoteServiceClient) this.target;
                synchronized (service.lock) {
                    // A count already at 0 or below is not decremented again. Otherwise the
                    // decrement must reach 0 before unbinding; e.g. a count of 2 becomes 1 and the
                    // connection stays open.
                    if (service.callCount.get() <= 0 || service.callCount.decrementAndGet() <= 0) {
                        if (service.boundInterface != null) {
                            service.logger.log("Unbind from service.");
                            Context context = service.context;
                            ServiceConnection serviceConnection = service.connection;
                            if (serviceConnection == null) {
                                context.unbindService(null);
                            } else {
                                context.unbindService(serviceConnection);
                            }
                            service.bound = false;
                            service.boundInterface = null;
                            service.connection = null;
                        }
                        service.clearPending();
                    } else {
                        service.logger.log("Leaving the connection open for other ongoing calls.");
                    }
                }
                break;
            default:
                // Here target is a ServiceConnectionImpl whose own target is the client;
                // boundInterface must be non-null, or the unlink throws NullPointerException.
                ServiceConnectionImpl connection = (ServiceConnectionImpl) this.target;
                RemoteServiceClient client = (RemoteServiceClient) connection.target;
                client.logger.log("unlinkToDeath");
                client.boundInterface.asBinder().unlinkToDeath(client.deathRecipient, 0);
                client.boundInterface = null;
                client.bound = false;
                break;
        }
    }
}
