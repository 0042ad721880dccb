package app.core;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * A task that shows a progress dialog on its activity while it runs: message is the title, and
 * updateProgress moves the bar and sets the text below it.
 */
public abstract class BackgroundTask2 extends BackgroundTask implements BaseMarker {
    public final FragmentActivity activity;
    /**
     * The activity, as the context the work uses.
     */
    public final Context context;
    public final Context appContext;
    public String message;
    public int iconRes;
    public final boolean indeterminate;
    public final boolean cancellable;
    public ProgressDialog dialog;

    public BackgroundTask2(FragmentActivity activity, String message, int iconRes) {
        this(activity, message, iconRes, false, true);
    }

    public BackgroundTask2(FragmentActivity activity, String message, int iconRes, boolean indeterminate, boolean cancellable) {
        this.activity = activity;
        this.context = activity;
        this.appContext = activity.getApplicationContext();
        this.message = message;
        this.iconRes = iconRes;
        this.indeterminate = indeterminate;
        this.cancellable = cancellable;
    }

    public abstract void doInBackground();

    /**
     * The semaphore starts with no permits, so waitForAnswer blocks until proceed releases one.
     * Each proceed lets exactly one waitForAnswer through.
     */
    private final java.util.concurrent.Semaphore answered = new java.util.concurrent.Semaphore(0);
    public Object answer;

    /**
     * Called from the background work: waits until proceed gives the user's answer.
     */
    public final Object waitForAnswer() {
        // A thread interrupt does not end this wait; only a proceed call does.
        answered.acquireUninterruptibly();
        return answer;
    }

    /**
     * Gives the answer the background work waits for, and lets it go on.
     */
    public void proceed(Object answer) {
        // The answer is stored before the release, so the waiting thread reads it once its acquire
        // returns.
        this.answer = answer;
        answered.release();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The work returns nothing, so the result passed on is always null.
        doInBackground();
        return null;
    }

    @Override
    public void onPreExecute() {
        // A finishing activity gets no dialog. dialog then stays null and every progress update is
        // dropped.
        if (activity.isFinishing()) return;
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIcon(iconRes);
        dialog.setTitle(message);
        // A message set before show keeps the text line for the texts sent later.
        dialog.setMessage("");
        if (indeterminate) {
            dialog.setIndeterminate(true);
        } else {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(false);
        // When cancellable is true, cancelling the dialog (for example with the back key) cancels
        // the task itself.
        dialog.setOnCancelListener(d -> cancel());
        dialog.show();
        this.dialog = dialog;
    }

    /**
     * Called from the background work; a null text keeps the text shown.
     */
    public final void updateProgress(int max, int progress, String text) {
        publishProgress(max, progress, text);
    }

    /**
     * values are the maximum, the progress and the text, as updateProgress sends them.
     */
    @Override
    public void onProgressUpdate(Object... values) {
        ProgressDialog dialog = this.dialog;
        if (dialog == null) return;
        // The work may change message and iconRes as it goes.
        dialog.setIcon(iconRes);
        dialog.setTitle(message);
        // The values arrive boxed, in the order updateProgress sends them: max, progress, then
        // text.
        dialog.setMax((Integer) values[0]);
        dialog.setProgress((Integer) values[1]);
        if (values[2] != null) {
            dialog.setMessage((String) values[2]);
        }
    }

    public final void hideProgress() {
        ProgressDialog dialog = this.dialog;
        // The field is cleared before dismissing. Later progress updates then find no dialog, and
        // a second call does nothing.
        this.dialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
    }

    @Override
    public void onCancelled() {
        // A cancelled task closes its dialog here, because it never reaches its normal end.
        hideProgress();
    }
}
