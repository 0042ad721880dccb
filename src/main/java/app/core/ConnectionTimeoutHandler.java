/*
 * Handles delayed messages about a broker's service connections, which are stored by ConnectionKey
 * in the shared connections map. Message 0 tears down a connection that has no pending entries. If
 * it is still bound, the handler cancels that key's message-1 timeout, unbinds through the
 * broker's manager, and marks it unbound with state 2; the connection is then removed from the map
 * either way. Message 1 is a timeout check: a connection still in state 3 is logged and pushed
 * through onServiceDisconnected. Any other message code returns false, meaning it was not
 * consumed.
 */
package app.core;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ConnectionTimeoutHandler implements Handler.Callback {
    public final ConnectionBroker service;

    public ConnectionTimeoutHandler(ConnectionBroker service) {
        this.service = service;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int operation = message.what;
        if (operation == 0) {
            // The map's own lock makes the lookup, the unbind and the removal one step with
            // respect to other code that locks the same map.
            synchronized (this.service.connections) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ConnectionState connection = (ConnectionState) this.service.connections.get(key);
                // A connection that still has pending entries is left untouched; only idle ones
                // are torn down.
                if (connection != null && connection.pending.isEmpty()) {
                    if (connection.bound) {
                        // Any queued message 1 for this key is removed before unbinding, so the
                        // timeout branch cannot fire for a connection that is already released.
                        connection.broker.handler.removeMessages(1, connection.key);
                        ConnectionBroker broker = connection.broker;
                        broker.manager.unbind(broker.context, connection);
                        connection.bound = false;
                        connection.state = 2;
                    }
                    this.service.connections.remove(key);
                }
            }
            return true;
        } else if (operation != 1) {
            return false;
        } else {
            synchronized (this.service.connections) {
                ConnectionKey key = (ConnectionKey) message.obj;
                ConnectionState connection = (ConnectionState) this.service.connections.get(key);
                if (connection != null && connection.state == 3) {
                    // The new Exception only supplies a stack trace for the log entry; it is never
                    // thrown.
                    Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(String.valueOf(key)), new Exception());
                    ComponentName name = connection.component;
                    // When no component was recorded, a placeholder name is built from the key's
                    // package with the class "unknown", so the disconnect callback still receives
                    // a non-null name.
                    if (name == null) {
                        String packageName = key.packageName;
                        ProfileIdStore.validatePackage(packageName);
                        name = new ComponentName(packageName, "unknown");
                    }
                    connection.onServiceDisconnected(name);
                }
            }
            return true;
        }
    }
}
