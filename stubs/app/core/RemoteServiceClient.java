package app.core;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Play Core's service connection manager (needs the Play store): the state its
 * connection, death and unbind steps read. No Play service is bound here, so nothing is pending.
 */
public final class RemoteServiceClient {
    public final Logger logger = new Logger();
    public final String name = "PlayCore";
    public final Object lock = new Object();
    public final AtomicReference listenerRef = new AtomicReference();
    public final List pendingCalls = new ArrayList();
    public final AtomicInteger callCount = new AtomicInteger();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public ServiceConnection connection;
    public IInterface boundInterface;
    public IBinder.DeathRecipient deathRecipient;
    public boolean bound;

    public Handler getHandler() {
        return handler;
    }

    public void resetConnection() {
        boundInterface = null;
        bound = false;
    }

    public void clearPending() {
        pendingCalls.clear();
    }

    /**
     * Play Core's logger: formats and logs under its tag.
     */
    public static final class Logger {
        public void info(String format, Object... args) {
            Log.i("PlayCore", String.format(format, args));
        }

        public void debug(String format, Object... args) {
            Log.d("PlayCore", String.format(format, args));
        }

        public void log(String message) {
            Log.i("PlayCore", message);
        }
    }
}
