/*
 * Keeps a password field's has-text flag in line with its content. Only onTextChanged acts; the
 * other two callbacks do nothing.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import lib3c.ui.widgets.lib3c_password_edit_text;

public final class PasswordTextWatcher implements TextWatcher {

    public final lib3c_password_edit_text entry;

    public PasswordTextWatcher(lib3c_password_edit_text passwordEdit) {
        this.entry = passwordEdit;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // The check runs after each edit. For example, deleting the last character leaves length
        // 0, which clears the flag.
        if (text.length() > 0) {
            this.entry.setHasText(true);
        } else {
            this.entry.setHasText(false);
        }
    }
}
