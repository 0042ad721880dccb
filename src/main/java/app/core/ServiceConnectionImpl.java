/*
 * Forwards ServiceConnection callbacks for a RemoteServiceClient onto that client's Handler. The
 * work then runs in the order it was posted on the handler's thread instead of inside the
 * callback. Connecting posts an OnServiceConnectedTask that carries the new binder, whatever the
 * type. Disconnecting posts an OnServiceDisconnectedTask for type 0 and, for any other type, a
 * ServiceRunnable built with 1. Each task is given this object. Apart from that, the two types
 * differ only in logging level.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Routes binder connection events to the RemoteServiceClient held in target; type 0 logs at info
 * level and queues a disconnect task, any other type logs at debug level and unlinks the death
 * recipient on disconnect.
 */
public final class ServiceConnectionImpl implements ServiceConnection {
    /**
     * Chooses the log level and the disconnect task; both connect branches post the same kind of
     * task.
     */
    public final int type;
    /**
     * Cast to RemoteServiceClient in every callback.
     */
    public final Object target;

    public ServiceConnectionImpl(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.type) {
            case 0:
                RemoteServiceClient remoteClient = (RemoteServiceClient) this.target;
                remoteClient.logger.info("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                // The binder is handed to the task rather than used here, so it is dealt with on
                // the handler's thread.
                OnServiceConnectedTask connectedTask = new OnServiceConnectedTask(this, iBinder);
                remoteClient.getHandler().post(connectedTask);
                return;
            default:
                RemoteServiceClient boundClient = (RemoteServiceClient) this.target;
                boundClient.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                OnServiceConnectedTask binderTask = new OnServiceConnectedTask(this, iBinder);
                boundClient.getHandler().post(binderTask);
                return;
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (this.type) {
            case 0:
                RemoteServiceClient remoteClient = (RemoteServiceClient) this.target;
                remoteClient.logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                // This branch passes 0 to OnServiceDisconnectedTask, while the default branch
                // passes 1 to ServiceRunnable.
                OnServiceDisconnectedTask disconnectedTask = new OnServiceDisconnectedTask(this, 0);
                remoteClient.getHandler().post(disconnectedTask);
                return;
            default:
                RemoteServiceClient boundClient = (RemoteServiceClient) this.target;
                boundClient.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                ServiceRunnable serviceRunnable = new ServiceRunnable(this, 1);
                boundClient.getHandler().post(serviceRunnable);
                return;
        }
    }
}
