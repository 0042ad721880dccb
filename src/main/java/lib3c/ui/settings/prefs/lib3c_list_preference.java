package lib3c.ui.settings.prefs;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import app.core.ListDialogAdapter;
import app.core.RadioTextSizeAdapter;

import ccc71.kt.R;

/**
 * A list preference whose choices show as radio rows in the app's own dialog.
 */
public class lib3c_list_preference extends ListPreference {
    /**
     * Kept so selectEntry can close it.
     */
    public Dialog dialog;

    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        ListDialogAdapter adapter;
        if (getKey().equals(getContext().getString(R.string.PREFSKEY_FONT_SIZE))) {
            // a text size list shows each row at its size: the label names it in sp
            RadioTextSizeAdapter sizes = new RadioTextSizeAdapter(this, getEntries(), null, getEntry(), 0);
            sizes.entryLabels = getEntries();
            adapter = sizes;
        } else if (getKey().equals(getContext().getString(R.string.PREFSKEY_TAB_FONT_SIZE))) {
            // the tab text size is a step, as the tab strip reads it
            RadioTextSizeAdapter sizes = new RadioTextSizeAdapter(this, getEntries(), null, getEntry(), 1);
            sizes.entryLabels = getEntryValues();
            adapter = sizes;
        } else {
            adapter = new ListDialogAdapter(this, getEntries(), null, getEntry());
        }
        // No click listener is given to the dialog, so a pick is taken only through selectEntry.
        dialog = new AlertDialog.Builder(getContext()).setTitle(getDialogTitle()).setAdapter(adapter, null).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The row at position was picked: its value is taken if the change listener agrees.
     */
    public void selectEntry(int position) {
        // Closed before the value is stored, then cleared so a second call does not dismiss it
        // again.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        String value = getEntryValues()[position].toString();
        // A refused change, e.g. from a preference of an unowned paid feature, leaves the value as
        // it was.
        if (callChangeListener(value)) {
            setValue(value);
        }
    }
}
