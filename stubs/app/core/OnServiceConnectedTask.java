package app.core;

import android.os.IBinder;

/**
 * Stand-in for Play Core's connected step (needs the Play store): no Play service binds here, so
 * it is never posted with a binder to use.
 */
public final class OnServiceConnectedTask implements Runnable {
    public OnServiceConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
    }

    @Override
    public void run() {
    }
}
