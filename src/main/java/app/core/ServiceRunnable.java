package app.core;

import android.content.Context;
import android.content.ServiceConnection;

public final class ServiceRunnable extends TaskRunnable {
    public final Object target;
    public final int kind; // 0 = unbind from the service, otherwise unlink the death recipient

    public ServiceRunnable(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void runTask() {
        switch (this.kind) {
            case 0:
                ServiceConnectionManager service = (ServiceConnectionManager) this.target;
                synchronized (service.lock) {
                    // Unbinds only when no other call holds the connection; a count already at or
                    // below 0 is not decremented.
                    if (service.callCount.get() <= 0 || service.callCount.decrementAndGet() <= 0) {
                        ServiceConnectionManager boundService = service;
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
                DeathHandler handler = (DeathHandler) this.target;
                ServiceConnectionManager manager = (ServiceConnectionManager) handler.owner;
                manager.logger.log("unlinkToDeath");
                // boundInterface must be non-null here, because it is dereferenced before being
                // cleared.
                manager.boundInterface.asBinder().unlinkToDeath(manager.deathRecipient, 0);
                ServiceConnectionManager owner = (ServiceConnectionManager) handler.owner;
                owner.boundInterface = null;
                owner.bound = false;
                break;
        }
    }
}
