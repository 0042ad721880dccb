/*
 * Hosts either a dialog assigned to customDialog before creation or, when none was set, a
 * placeholder the fragment never shows. Cancel events are forwarded to cancelListener if one is
 * set.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment that shows a preset dialog, or an empty one that is not shown
 * when none was set.
 */
public class AlertDialogFragment2 extends DialogFragment {
  public AlertDialog customDialog = null;
  public DialogInterface.OnCancelListener cancelListener;
  public AlertDialog defaultDialog = null;

  @Override
  public final void onCancel(DialogInterface dialog) {
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    if (customDialog != null) {
      return customDialog;
    }

    // With no custom dialog, showing is turned off, but a Dialog must still be returned, so a
    // blank AlertDialog is built once and reused through defaultDialog.
    setShowsDialog(false);
    if (defaultDialog == null) {
      Context context = getContext();
      Checks.checkNotNull(context);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      defaultDialog = builder.create();
    }
    return defaultDialog;
  }
}
