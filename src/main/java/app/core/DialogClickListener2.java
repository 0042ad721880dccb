/*
 * Handles a dialog button click in one of three ways, chosen by mode. Modes 0 and 1 answer a
 * ConfirmDialog with yes or no: each may remember the choice for its PromptType, unregisters the
 * type's ordinal from ConfirmDialog.openDialogs, and fires the dialog's callback once. Any other
 * mode copies edited text into a TextFieldOwner's values and recolors the field by comparing the
 * text with its default and its string resource.
 */
package app.core;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.widgets.lib3c_check_box;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final Object owner;
    public final Object target;
    public final TextView input;
    public final int mode;

    public DialogClickListener2(Object owner, Object target, TextView input, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.input = input;
    }

    /**
     * Always builds a mode-1 listener, the one that answers no. Here the check box may be null.
     */
    public DialogClickListener2(ConfirmDialog owner, lib3c_check_box input, PromptType target) {
        this.mode = 1;
        this.owner = owner;
        this.input = input;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface iface, int which) {
        switch (this.mode) {
            case 0: {
                ConfirmDialog dialog = (ConfirmDialog) this.owner;
                PromptType type = (PromptType) this.target;
                // Mode 0 never remembers a PERMANENT prompt. It reads the check box without a null
                // check, so a box must have been given.
                if (type != PromptType.PERMANENT && ((lib3c_check_box) this.input).isChecked()) {
                    ConfirmDialog.rememberChoice(type, true);
                }
                // The type is unregistered before the callback runs, so the callback already sees
                // the dialog as closed.
                ConfirmDialog.openDialogs.remove(Integer.valueOf(type.ordinal()));
                ConfirmDialogListener callback = dialog.callback;
                if (callback != null) {
                    callback.onConfirm(true);
                    // Clearing the callback after the call means a second click on the same dialog
                    // reaches no listener.
                    dialog.callback = null;
                }
                break;
            } case 1: {
                ConfirmDialog dialog = (ConfirmDialog) this.owner;
                CompoundButton checkBox = (lib3c_check_box) this.input;
                PromptType type = (PromptType) this.target;
                // Unlike mode 0, a missing check box is allowed here, and a PERMANENT type is
                // remembered too, as false.
                if (checkBox != null && checkBox.isChecked()) {
                    ConfirmDialog.rememberChoice(type, false);
                }
                ConfirmDialog.openDialogs.remove(Integer.valueOf(type.ordinal()));
                ConfirmDialogListener callback = dialog.callback;
                if (callback != null) {
                    callback.onConfirm(false);
                    dialog.callback = null;
                }
                break;
            } default: {
                TextFieldOwner editor = (TextFieldOwner) this.owner;
                EditText field = (EditText) this.target;
                // The field's tag must hold its index as a boxed Integer. An index outside values
                // skips the whole update.
                int idx = (int) field.getTag();
                if (idx >= 0 && idx < editor.values.length) {
                    editor.values[idx] = ((EditText) this.input).getText().toString();
                    field.setText(editor.values[idx]);
                    // If the activity has been collected, the value is still stored and shown, but
                    // the text color is left as it was.
                    lib3c_translate translate = (lib3c_translate) editor.activityRef.get();
                    if (translate != null) {
                        int resid = translate.getResources().getIdentifier(editor.keys[idx], "string", translate.getPackageName());
                        // A key with no string resource of that name always gets the owner's
                        // normal text color.
                        if (resid != 0) {
                            // Gray marks an empty value, a value equal to its default (the field
                            // is also emptied), or one equal to the resource string. Any other
                            // value is a real override and gets the owner's text color.
                            if (editor.values[idx].length() == 0) {
                                field.setTextColor(Color.GRAY);
                            } else if (editor.values[idx].equals(editor.defaults[idx])) {
                                field.setTextColor(Color.GRAY);
                                field.setText("");
                            } else if (editor.values[idx].equals(translate.getString(resid))) {
                                field.setTextColor(Color.GRAY);
                            } else {
                                field.setTextColor(editor.textColor);
                            }
                        } else {
                            field.setTextColor(editor.textColor);
                        }
                    }
                }
            }
        }
    }
}
