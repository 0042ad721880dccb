/*
 * Runs execute and passes any Exception it throws to the callback's trySetException. With no
 * callback, as after the no-argument constructor, the exception is dropped. Throwables that are
 * not Exceptions still propagate.
 */
package app.core;

public abstract class SafeRunnable implements Runnable {
    public final SplitCallback callback;

    public SafeRunnable(SplitCallback callback) {
        this.callback = callback;
    }

    
    public SafeRunnable() {
        this.callback = null;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            this.execute();
        } catch (Exception e) {
            SplitCallback callback = this.callback;
            if (callback != null) {
                callback.trySetException(e);
            }
        }
    }
}
