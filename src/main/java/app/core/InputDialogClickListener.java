/*
 * On a dialog click, reads the entered text. When the text is not empty and the owner still has an
 * application context, it starts a background task named by that text and hands the task to the
 * owner to track. An empty name or a missing context does nothing.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

import lib3c.ui.widgets.lib3c_edit_text;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final GammaFragment owner;
    public final lib3c_edit_text editText;

    public InputDialogClickListener(GammaFragment owner, lib3c_edit_text editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = this.editText.getText().toString();
        if (name.length() == 0) {
            return;
        }
        GammaFragment owner = this.owner;
        Context appContext = owner.getAppContext();
        if (appContext == null) {
            return;
        }
        BackgroundTask task = new BootCompletedTask(this, name, 0);
        task.execute(new Context[]{appContext});
        owner.trackTask(task);
    }
}
