/*
 * A job that can be cancelled with a given CancellationException and asked whether it was
 * cancelled.
 */
package app.core;

import java.util.concurrent.CancellationException;

public interface CancellableJob extends JobBase {
    void cancel(CancellationException cancellationException);
    boolean isCancelled();
}
