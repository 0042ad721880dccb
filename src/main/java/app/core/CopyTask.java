package app.core;

import android.app.AlertDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.util.ArrayList;

/**
 * Copies files into a folder, with a progress dialog. When a file of the same name is already
 * there, the copy waits while the user chooses: overwrite it (or every one, after confirm), copy
 * it under another name, or skip it (or every later one, or the rest of the copy).
 */
public class CopyTask extends BackgroundTask2 {
    public final StorageFile[] sources;
    public final String destination;
    /**
     * Set by confirm. Once true, existing files are overwritten without asking.
     */
    public boolean overwriteAll;
    /**
     * Files left uncopied, either skipped by choice or after skip-prompt was chosen.
     */
    public final ArrayList<StorageFile> skipped = new ArrayList<>();
    /**
     * Counts only the copies that copyTo reported as done.
     */
    public int copied;

    public CopyTask(FragmentActivity activity, StorageFile[] sources, String destination) {
        super(activity, activity.getString(R.string.text_copying), 0);
        this.sources = sources;
        this.destination = destination;
    }

    @Override
    public void doInBackground() {
        // The skip flags are static, so each run clears whatever an earlier copy left.
        AppPreferences.skipPrompt = false;
        AppPreferences.skipAll = false;
        // Ends at the last file, when the user skips the rest, or on cancel. A cancel takes effect
        // only between files.
        for (int i = 0; i < sources.length && !AppPreferences.skipAll && !cancelled.get(); i++) {
            StorageFile source = sources[i];
            updateProgress(sources.length, i, source.getName());
            // The target keeps the source's name unless the user picks another.
            FileEntry target = CommonUtils.fileFromPath(destination, source.getName());
            if (target.isValid() && !overwriteAll) {
                // After "skip every later one", existing files are recorded as skipped without a
                // prompt.
                if (AppPreferences.skipPrompt) {
                    skipped.add(source);
                    continue;
                }
                // The prompt is shown on the UI thread; waitForAnswer returns the button's answer.
                publishProgress(source);
                Object answer = waitForAnswer();
                // The source itself as the answer means skip this file. skipAll, set during the
                // prompt, ends the loop.
                if (answer == source || AppPreferences.skipAll) continue;
                // A String answer is the new name. Any other answer copies over the existing file.
                if (answer instanceof String) target = CommonUtils.fileFromPath(destination, (String) answer);
            }
            if (source.copyTo(target)) copied++;
        }
    }

    /**
     * A single file sent from the background is one that exists already: ask about it.
     */
    @Override
    public void onProgressUpdate(Object... values) {
        if (values.length == 1 && values[0] instanceof StorageFile) ask((StorageFile) values[0]);
        else super.onProgressUpdate(values);
    }

    public final void ask(StorageFile file) {
        View view = activity.getLayoutInflater().inflate(R.layout.at_copy_prompt, null);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.text_file_exists);
        builder.setMessage(file.getName());
        builder.setView(view);
        // Not cancelable: the background waits for an answer, so only the buttons may close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_overwrite, null);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, this));
        view.findViewById(R.id.button_overwrite_all).setOnClickListener(new DialogClickListener(this, dialog, 1));
        view.findViewById(R.id.button_rename).setOnClickListener(new ActionClickListener(this, activity, file, dialog, 1));
        view.findViewById(R.id.button_skip).setOnClickListener(new DialogDismissClickListener(this, dialog, file, 0));
        view.findViewById(R.id.button_skip_prompt).setOnClickListener(new DialogDismissClickListener(this, dialog, file, 1));
        view.findViewById(R.id.button_skip_all).setOnClickListener(new DialogDismissClickListener(this, dialog, file, 2));
        dialog.show();
    }

    /**
     * Overwrites every later existing file without asking.
     */
    public final void confirm() {
        overwriteAll = true;
    }

    /**
     * Leaves the file the prompt asked about uncopied, and goes on.
     */
    public final void processFile(StorageFile item) {
        // Recorded before the background is released, so the list already holds it when the loop
        // goes on.
        skipped.add(item);
        proceed(item);
    }
}
