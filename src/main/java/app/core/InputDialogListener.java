package app.core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public final class InputDialogListener implements DialogInterface.OnClickListener
{

    public final EditText valueField;
    public final EditText nameField;
    public final FragmentApplyOwner owner;
    public final View targetView;
    public final ConfigEntry extraHolder;
    public final View extraView;

    public InputDialogListener(FragmentApplyOwner owner, EditText nameField, EditText valueField, View targetView, View extraView, ConfigEntry profile)
    {
        this.owner = owner;
        this.nameField = nameField;
        this.valueField = valueField;
        this.targetView = targetView;
        this.extraView = extraView;
        this.extraHolder = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String name = nameField.getText().toString();
        final String cmd = valueField.getText().toString();
        // Either field left empty makes the click do nothing, leaving the target view unchanged.
        if (name.equals("") || cmd.equals(""))
            return;
        ((EditText) targetView).setText(cmd);
        // The value goes to the owner only after the target field shows it.
        owner.applyValue(extraView, extraHolder, cmd);
    }
}
