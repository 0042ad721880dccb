/*
 * Handles the confirm button of a name/value input dialog for a row of a SysctlListAdapter list.
 * It reads both fields, copies the value into the row's value view and hands the row, entry and
 * value to the owning adapter's applyValue.
 */
package app.core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public final class InputDialogListener implements DialogInterface.OnClickListener
{

    public final EditText valueField;
    public final EditText nameField;
    public final SysctlListAdapter owner;
    public final View valueView;
    public final ConfigEntry entry;
    public final View row;

    public InputDialogListener(SysctlListAdapter owner, EditText nameField, EditText valueField, View valueView, View row, ConfigEntry entry)
    {
        this.owner = owner;
        this.nameField = nameField;
        this.valueField = valueField;
        this.valueView = valueView;
        this.row = row;
        this.entry = entry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String name = nameField.getText().toString();
        final String value = valueField.getText().toString();
        // An empty name or value ends the click with the row and entry left untouched.
        if (name.equals("") || value.equals(""))
            return;
        ((EditText) valueView).setText(value);
        owner.applyValue(row, entry, value);
    }
}
