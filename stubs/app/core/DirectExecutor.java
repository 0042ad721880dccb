package app.core;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' direct task executor (minified, not served): runs a listener at once
 * on the calling thread.
 */
public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
