/*
 * When the dialog is shown, replaces the positive button's click handling with a
 * DialogClickListener for the given CopyTask and mode 0.
 */
package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final CopyTask helper;

    public DialogShowListener(AlertDialog dialog, CopyTask helper) {
        this.dialog = dialog;
        this.helper = helper;
    }

    /**
     * This runs in onShow because getButton gives the button only once the dialog is shown.
     */
    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(this.helper, this.dialog, 0));
    }
}
