package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Cancelling the rename dialog returns to the copy prompt, which still waits for an answer.
 */
public final class RenameCancelListener implements DialogInterface.OnCancelListener {
    public final CopyTask task;
    public final AlertDialog prompt;

    public RenameCancelListener(CopyTask task, AlertDialog prompt) {
        this.task = task;
        this.prompt = prompt;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!prompt.isShowing() && !task.activity.isFinishing()) prompt.show();
    }
}
