package app.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The OK button of the copy prompt's rename dialog: the file is copied under the name typed.
 */
public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final CopyTask task;
    public final StorageFile file;
    public final EditText nameView;
    public final AlertDialog prompt;

    public RenameConfirmListener(CopyTask task, StorageFile file, EditText nameView, AlertDialog prompt) {
        this.task = task;
        this.file = file;
        this.nameView = nameView;
        this.prompt = prompt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameView.getText().toString().trim();
        // an empty or unchanged name leaves the prompt up to choose again
        if (name.length() == 0 || name.equals(file.getName())) return;
        prompt.dismiss();
        task.proceed(name);
    }
}
