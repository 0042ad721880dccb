package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for Play services' client supervisor (minified, not served): its service connections
 * by key, the handler of their timeouts, and the tracker that unbinds them.
 */
public final class ConnectionBroker {
    public final HashMap connections = new HashMap();
    public final Context context;
    public final Handler handler;
    public final Tracker manager = new Tracker();

    public ConnectionBroker(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper(), new ConnectionTimeoutHandler(this));
    }

    public static final class Tracker {
        public void unbind(Context context, ServiceConnection connection) {
            context.unbindService(connection);
        }
    }
}
