/*
 * Click listener for a three-choice prompt during a copy. Every mode dismisses the dialog and then
 * hands the item back to the copy task's processFile. Mode 1 first sets the shared skipPrompt
 * flag, and any mode other than 0 or 1 sets skipAll, so that static preference is already set when
 * processing resumes.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int mode;

    public final CopyTask owner;
    public final AlertDialog dialog;
    public final StorageFile item;

    public DialogDismissClickListener(CopyTask owner, AlertDialog dialog, StorageFile item, int mode) {
        this.mode = mode;

        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                owner.processFile(item);
                break;
            case 1:
                dialog.dismiss();
                AppPreferences.skipPrompt = true;
                owner.processFile(item);
                break;
            default:
                dialog.dismiss();
                AppPreferences.skipAll = true;
                owner.processFile(item);
                break;
        }
    }
}
