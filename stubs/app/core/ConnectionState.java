package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

/**
 * Stand-in for Play services' supervised service connection (minified, not served): its callers,
 * whether it is bound, its state (2 unbound, 3 binding) and the component it reached.
 */
public final class ConnectionState implements ServiceConnection {
    public final HashMap pending = new HashMap();
    public final ConnectionBroker broker;
    public final ConnectionKey key;
    public boolean bound;
    public int state = 2;
    public ComponentName component;

    public ConnectionState(ConnectionBroker broker, ConnectionKey key) {
        this.broker = broker;
        this.key = key;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Tells none of the pending callers, unlike Play services.
        component = name;
        state = 1;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        component = name;
        state = 2;
    }
}
