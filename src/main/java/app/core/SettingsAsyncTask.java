package app.core;

/**
 * Commits the changes a DbPreferencesEditor queued on the main thread, off that thread.
 */
public final class SettingsAsyncTask extends BackgroundTask {
    public final DbPreferencesEditor editor;

    public SettingsAsyncTask(DbPreferencesEditor editor) {
        this.editor = editor;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        this.editor.commit();
        return null;
    }
}
