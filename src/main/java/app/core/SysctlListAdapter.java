package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * The simple sysctl list: one row per chosen key with its description. A tap on a row edits its
 * value in a dialog, the cancel image puts back the saved value; each change is applied through
 * ApplyTask (mode 1).
 */
public final class SysctlListAdapter extends BaseAdapter implements View.OnClickListener {
    public ArrayList<ConfigEntry> entries;
    public WeakReference<SysctlFragment> fragmentRef;
    public Context context;
    public FragmentActivity activity;

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Rows are recycled, so every field and tag below is set again on each call.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_sysctl_item, parent, false);
        }
        ConfigEntry entry = entries.get(position);
        row.setTag(entry);
        TextView name = row.findViewById(R.id.name);
        name.setText(entry.name);
        ((TextView) row.findViewById(R.id.description)).setText(entry.description);
        // The cancel image carries its row, and the row carries its entry, so onClick can find
        // both.
        AppCompatImageView cancel = row.findViewById(R.id.img);
        cancel.setTag(row);
        showValue(row, entry);
        SysctlAdapter.styleCancelButton(name, cancel, entry.value.equals(entry.defaultValue));
        // without root nothing can be changed
        if (lib3c_root.rootAvailable) {
            row.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
        return row;
    }

    /**
     * Shows the entry's value in its row.
     */
    public void showValue(View row, ConfigEntry entry) {
        ((TextView) row.findViewById(R.id.et_value)).setText(entry.value.replace("\t", " "));
    }

    /**
     * Applies a new value to the entry of the row; the row shows it at once and ApplyTask puts the
     * old one back if the key does not take it.
     */
    public void applyValue(View row, ConfigEntry entry, String value) {
        // An unchanged value starts no task.
        if (value.equals(entry.value)) return;
        String oldValue = entry.value;
        // The new value is set before showValue so the row shows it; oldValue is kept for
        // ApplyTask to put back.
        entry.value = value;
        TextView name = row.findViewById(R.id.name);
        AppCompatImageView cancel = row.findViewById(R.id.img);
        showValue(row, entry);
        // Values are shown with tabs as spaces, so the default is compared in that same form.
        SysctlAdapter.styleCancelButton(name, cancel, value.equals(entry.defaultValue.replace("\t", " ")));
        new ApplyTask(this, entry, oldValue, row, name, cancel, 1).execute();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img) {
            View row = (View) view.getTag();
            ConfigEntry entry = (ConfigEntry) row.getTag();
            // The cancel image puts back the saved default through the same path as an edit.
            applyValue(row, entry, entry.defaultValue.replace("\t", " "));
            return;
        }
        ConfigEntry entry = (ConfigEntry) view.getTag();
        FragmentActivity activity = fragmentRef.get() != null ? fragmentRef.get().getActivity() : null;
        // Nothing opens for a row without an entry, or once the fragment or its activity is gone.
        if (entry == null || activity == null) return;
        EditText nameField = new EditText(activity);
        nameField.setText(entry.key);
        // The key is shown but cannot be edited; only the value field can.
        nameField.setEnabled(false);
        EditText valueField = new EditText(activity);
        valueField.setText(entry.value.replace("\t", " "));
        valueField.setSelectAllOnFocus(true);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nameField);
        layout.addView(valueField);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(entry.key);
        builder.setView(layout);
        // The listener gets the row and its value view so it can apply the answer to that row.
        builder.setPositiveButton(android.R.string.ok, new InputDialogListener(this, nameField, valueField, view.findViewById(R.id.et_value), view, entry));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.showDialog(true, null);
    }
}
