package app.core;

import android.content.DialogInterface;

import lib3c.ui.progress.lib3c_ui_progress;

/**
 * The progress dialog's buttons: kind 0 is Cancel, which stops the operation; kind 1 closes the
 * dialog and leaves the operation running in the background.
 */
public final class DialogCallback implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final lib3c_ui_progress activity;
    public final int kind;

    public DialogCallback(lib3c_ui_progress activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button sends message 1, whatever the kind; a dismiss sends 2.
        close(1);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        close(2);
    }

    /**
     * Sends the service message 1 (cancel) or 2 (unbind) once, then closes the screen.
     */
    public final void close(int what) {
        // Once finishing, a later click or dismiss sends nothing, so the service gets one message.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.serviceConnection != null) {
            activity.serviceConnection.sendMessage(what);
        }
        activity.finish();
        // Zero animations close the screen without a transition.
        activity.overridePendingTransition(0, 0);
    }
}
