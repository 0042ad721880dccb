package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's dialog builder: a platform AlertDialog.Builder that shows its dialog in one call.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    /**
     * Creates and shows the dialog.
     *
     * @param cancelOnTouchOutside whether a touch outside the dialog closes it
     * @param onDismiss told when the dialog closes, or null
     */
    public AlertDialog showDialog(boolean cancelOnTouchOutside, DialogInterface.OnDismissListener onDismiss) {
        AlertDialog dialog = create();
        // Set before show, so the first touch outside already follows it.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // A null listener leaves any dismiss listener the builder set in place.
        if (onDismiss != null) {
            dialog.setOnDismissListener(onDismiss);
        }
        dialog.show();
        // Returned already shown, so callers can dismiss it later.
        return dialog;
    }
}
