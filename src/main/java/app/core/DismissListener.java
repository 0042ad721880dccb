package app.core;

import android.content.DialogInterface;

/**
 * On dismiss, marks the dialog type as closed and reports false to the listener, so a dismiss
 * counts as a decline.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ConfirmDialog dialog;
    public final PromptType dialogType;

    public DismissListener(ConfirmDialog confirmDialog, PromptType dialogType) {
        this.dialog = confirmDialog;
        this.dialogType = dialogType;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ConfirmDialog confirmDialog = this.dialog;
        // openDialogs is keyed by the dialog type's ordinal, so reordering DialogType changes the
        // keys.
        ConfirmDialog.openDialogs.remove(Integer.valueOf(this.dialogType.ordinal()));
        ConfirmDialogListener booleanListener = confirmDialog.callback;
        if (booleanListener != null) {
            booleanListener.onConfirm(false);
        }
    }
}
