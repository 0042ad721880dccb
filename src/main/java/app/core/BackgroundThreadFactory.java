/*
 * Creates threads all named SplitCompatBackgroundThread, each inheriting priority and daemon
 * status from the creating thread.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "SplitCompatBackgroundThread");
    }
}
