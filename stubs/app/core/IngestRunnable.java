package app.core;

import java.util.ArrayList;

/**
 * Stand-in for Play Core's split-file ingestion step (needs the Play store): this build ships every
 * split in its one APK, so there is nothing to copy and the listener hears at once that it finished.
 */
public final class IngestRunnable implements Runnable {
    public final AdStateListener listener;

    public IngestRunnable(Dispatcher dispatcher, ArrayList splitFiles, AdStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onFinish();
    }
}
