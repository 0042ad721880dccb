/*
 * Abstract ServiceConnection with no members; concrete subclasses supply the interface's
 * connection callbacks.
 */
package app.core;

import android.content.ServiceConnection;

public abstract class BaseServiceConnection implements ServiceConnection {
}
