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
                    // Unbinds only when no other call holds the connection; a count already at or
                    // below 0 is not decremented.
                    if (service.callCount.get() <= 0 || service.callCount.decrementAndGet() <= 0) {
                        RemoteServiceClient boundService = service;
                        if (boundService.boundInterface != null) {
                            boundService.logger.log("Unbind from service.");
                            Context context = boundService.context;
                            ServiceConnection serviceConnection = boundService.connection;
                            // A null connection is still passed to unbindService.
                            if (serviceConnection == null) {
                                context.unbindService(null);
                            } else {
                                context.unbindService(serviceConnection);
                            }
                            boundService.bound = false;
                            boundService.boundInterface = null;
                            boundService.connection = null;
                        }
                        // Pending work is cleared whenever the count reaches zero, even if nothing
                        // was bound.
                        boundService.clearPending();
                    } else {
                        service.logger.log("Leaving the connection open for other ongoing calls.");
                    }
                }
                break;
            default:
                ServiceConnectionImpl handler = (ServiceConnectionImpl) this.target;
                RemoteServiceClient manager = (RemoteServiceClient) handler.target;
                manager.logger.log("unlinkToDeath");
                // boundInterface must be non-null here, because it is dereferenced before being
                // cleared.
                manager.boundInterface.asBinder().unlinkToDeath(manager.deathRecipient, 0);
                RemoteServiceClient owner = (RemoteServiceClient) handler.target;
                owner.boundInterface = null;
                owner.bound = false;
                break;
        }
    }
}
