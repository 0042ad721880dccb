package app.core;

/**
 * Told the answer of a confirm dialog: true for yes, false for no or dismiss.
 */
public interface ConfirmDialogListener {
    /**
     * May be called from the dialog's constructor when an answer was remembered.
     */
    void onConfirm(boolean confirmed);
}
