/*
 * Shows a yes/no prompt, or answers at once from a stored preference. A prompt of a kind other
 * than PERMANENT first looks up an answer saved under "confirm." plus its kind's name, and saves
 * one there when its checkbox is ticked. openDialogs holds at most one showing prompt per kind, so
 * a second request for a kind already on screen is dropped without any answer. The button handler
 * removes the kind from openDialogs and clears the callback before calling it.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import ccc71.kt.R;

import java.util.HashMap;

/**
 * A yes/no question. Prompts of a kind other than PERMANENT offer to remember the answer, and
 * once remembered the answer is given at once without asking.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
    /**
     * The prompts showing now, by their kind's ordinal.
     */
    public static final HashMap<Integer, ConfirmDialog> openDialogs = new HashMap<>();

    public final PromptType type;
    public final AlertDialog dialog;
    public final CheckBox remember;
    public ConfirmDialogListener callback;

    public ConfirmDialog(Activity activity, int messageId, ConfirmDialogListener callback) {
        this(activity, PromptType.PERMANENT, activity.getString(messageId), callback, true);
    }

    public ConfirmDialog(Activity activity, String message, ConfirmDialogListener callback, boolean withNo) {
        this(activity, PromptType.PERMANENT, message, callback, withNo);
    }

    /**
     * @param withNo false shows a single OK button
     */
    public ConfirmDialog(Activity activity, PromptType type, String message, ConfirmDialogListener callback, boolean withNo) {
        this.type = type;
        this.callback = callback;
        String remembered = type == PromptType.PERMANENT ? null : AppUtils.getPrefs().getString("confirm." + type.name(), null);
        // A remembered answer skips the dialog. A kind already showing is skipped too, but then
        // this callback is never called.
        if (remembered != null || (type != PromptType.PERMANENT && openDialogs.containsKey(type.ordinal()))) {
            dialog = null;
            remember = null;
            if (remembered != null && callback != null) {
                // A stored "1" means yes; any other stored value, such as "0", counts as no.
                callback.onConfirm(remembered.equals("1"));
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (type != PromptType.PERMANENT) {
            remember = new CheckBox(activity);
            remember.setText(R.string.text_dont_ask_again);
            builder.setView(remember);
        } else {
            remember = null;
        }
        if (withNo) {
            builder.setPositiveButton(android.R.string.yes, this).setNegativeButton(android.R.string.no, this);
        } else {
            builder.setPositiveButton(android.R.string.ok, this);
        }
        dialog = builder.create();
        dialog.setOnDismissListener(new DismissListener(this, type));
        // The entry is added only after the dialog is built, so the early-return path above never
        // leaves one behind.
        openDialogs.put(type.ordinal(), this);
        dialog.show();
    }

    public static void rememberChoice(PromptType type, boolean confirmed) {
        AppUtils.setPref("confirm." + type.name(), confirmed ? "1" : "0");
    }

    /**
     * Gives the answer once; the dismiss that follows a button finds no callback left.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the positive button (yes, or ok when withNo is false) counts as confirmed.
        boolean confirmed = which == DialogInterface.BUTTON_POSITIVE;
        // The choice is saved only when the box exists and is ticked; PERMANENT prompts have no
        // box.
        if (remember != null && remember.isChecked()) {
            rememberChoice(type, confirmed);
        }
        openDialogs.remove(type.ordinal());
        ConfirmDialogListener listener = callback;
        callback = null;
        if (listener != null) {
            listener.onConfirm(confirmed);
        }
    }
}
