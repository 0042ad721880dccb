package lib3c.ui.settings.prefs;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import app.core.ListDialogAdapter;

/**
 * A list preference whose choices show as radio rows in the app's own dialog.
 */
public class lib3c_list_preference extends ListPreference {
    public Dialog dialog;

    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        ListDialogAdapter adapter = new ListDialogAdapter(this, getEntries(), null, getEntry());
        dialog = new AlertDialog.Builder(getContext()).setTitle(getDialogTitle()).setAdapter(adapter, null).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The row at position was picked: its value is taken if the change listener agrees.
     */
    public void selectEntry(int position) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        String value = getEntryValues()[position].toString();
        if (callChangeListener(value)) {
            setValue(value);
        }
    }
}
