/*
 * Click listener that reads its four Object fields by cast according to mode, so callers must pass
 * the types each branch expects. Mode 0 resets a download-pack row: the button gets the theme's
 * download icon and label back, the activity's download listener is reattached, the progress bar
 * is cleared and hidden, and any running task is cancelled. Any other mode opens a rename dialog
 * for a storage entry, filled in with its current name, whose OK and cancel listeners receive the
 * copy task and the dialog held in extra.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_progress_bar;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 for the download reset, any other value for the rename
     * dialog.
     */
    public final int mode;

    final public Object target;
    final public KeyEvent.Callback host;
    final public Object data;
    final public Object extra;

    public ActionClickListener(Object target, KeyEvent.Callback host, Object data, Object extra, int mode) {
        this.mode = mode;

        this.target = target;
        this.host = host;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ViewClickHandler parent = (ViewClickHandler) this.target;
                AppCompatImageView button = (AppCompatImageView) this.host;
                lib3c_progress_bar progress_bar = (lib3c_progress_bar) this.data;
                // extra may be null here, which the cancel step below allows for; a null target
                // fails at parent.owner.
                DownloadPackTask task = (DownloadPackTask) this.extra;

                lib3c_download_packs activity = (lib3c_download_packs) parent.owner;
                // The icon follows the activity's lightTheme flag: the black icon on a light
                // theme, the white one otherwise.
                if (activity.lightTheme) {
                    button.setImageResource(R.drawable.ic_cloud_download_black);
                }
                else {
                    button.setImageResource(R.drawable.ic_cloud_download_white);
                }
                PackListLoader.setLabel(button, R.string.text_download);
                // Puts the download icon and the activity's download listener back on the button,
                // hides the progress bar and cancels the download.
                button.setOnClickListener(activity.downloadClickListener);
                progress_bar.setProgress(0);
                progress_bar.setVisibility(View.GONE);
                if (task != null) {
                    task.cancel();
                }
                break;
            default:
                CopyTask copyTask = (CopyTask) this.target;
                Activity parentActivity = (Activity) this.host;
                StorageFile fileEntry = (StorageFile) this.data;

                lib3c_edit_text editText = new lib3c_edit_text(parentActivity);
                editText.setText(fileEntry.getName());
                // The visible-password variation with no suggestions stops the keyboard from
                // predicting or autocorrecting the typed name.
                editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                AlertDialogBuilder builder = new AlertDialogBuilder(parentActivity);

                // The cast to LocalStorageFile assumes a local entry; any other StorageFile type
                // throws ClassCastException here, before the dialog is shown.
                builder.setTitle(((LocalStorageFile) fileEntry).isFolder() ? R.string.title_rename_folder : R.string.title_rename_file);
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.setCancelable(true);
                builder.setView(editText);
                // This dialog is not shown here; it is only passed to both the confirm and the
                // cancel listener.
                AlertDialog dialog = (AlertDialog) this.extra;
                builder.setPositiveButton(android.R.string.ok, new RenameConfirmListener(copyTask, fileEntry, editText, dialog));
                builder.setOnCancelListener(new RenameCancelListener(copyTask, dialog));
                builder.showDialog(true, null);

                // The soft keyboard is requested for the name field right after the dialog is
                // shown, using the copy task's context.
                ThemeUtils.showKeyboard(copyTask.context, editText);
                break;
        }
    }
}
