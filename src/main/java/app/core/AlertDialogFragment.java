/*
 * Hosts an AlertDialog inside a DialogFragment. onCreateDialog returns the dialog placed in the
 * public dialog field, and onCancel forwards cancellation to cancelListener when one is set. When
 * no dialog has been assigned, it turns dialog display off and returns an empty AlertDialog built
 * once from the host activity, so the framework still receives a non-null Dialog.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public final class AlertDialogFragment extends DialogFragment {
    public AlertDialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public AlertDialog fallbackDialog;

    public AlertDialogFragment() {
    }

    @Override // android.app.DialogFragment, android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override // android.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog == null) {
            // With no dialog supplied, showsDialog is switched off so the placeholder is never
            // shown; the placeholder is created on the first call and reused afterwards.
            setShowsDialog(false);
            if (this.fallbackDialog == null) {
                Activity activity = getActivity();
                Checks.checkNotNull(activity);
                this.fallbackDialog = new AlertDialog.Builder(activity).create();
            }
            return this.fallbackDialog;
        }
        return alertDialog;
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public AlertDialogFragment(int i) {
    }
}
