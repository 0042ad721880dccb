package app.core;

/**
 * Stand-in for Play Core's disconnected step (needs the Play store): no Play service binds here,
 * so there is no connection to drop.
 */
public final class OnServiceDisconnectedTask implements Runnable {
    public OnServiceDisconnectedTask(ServiceConnectionImpl connection, int kind) {
    }

    @Override
    public void run() {
    }
}
