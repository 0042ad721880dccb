/*
 * When a dialog is dismissed, removes its type's ordinal from ConfirmDialog's shared openDialogs
 * registry and, if a callback is set, reports the dismissal as onConfirm(false).
 */
package app.core;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ConfirmDialog dialog;
    public final PromptType dialogType;

    public DismissListener(ConfirmDialog dialog, PromptType dialogType) {
        this.dialog = dialog;
        this.dialogType = dialogType;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ConfirmDialog.openDialogs.remove(Integer.valueOf(this.dialogType.ordinal()));
        ConfirmDialogListener callback = this.dialog.callback;
        if (callback != null) {
            callback.onConfirm(false);
        }
    }
}
