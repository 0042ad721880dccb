package app.core;

/**
 * A task without parameters or result: doWork runs in the background, onProgress and onFinished
 * on the main thread.
 */
public abstract class SimpleAsyncTask extends BackgroundTask {

    public abstract void doWork();

    public void onProgress() {
    }

    public void onFinished() {
    }

    /**
     * Final, so subclasses work only through doWork, onProgress and onFinished; the result is
     * always null.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        doWork();
        return null;
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        onProgress();
    }

    @Override
    public final void onPostExecute(Object result) {
        onFinished();
    }
}
