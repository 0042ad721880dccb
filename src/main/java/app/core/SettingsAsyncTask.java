package app.core;

/**
 * Commits the changes a DbPreferencesEditor queued on the main thread, off that thread; or, by
 * kind, loads settings in the background: 9 loads AppState and then tells the owner (a
 * BooleanListener).
 */
public final class SettingsAsyncTask extends BackgroundTask {
    public final DbPreferencesEditor editor;
    public final Object owner;
    public final int kind;

    public SettingsAsyncTask(DbPreferencesEditor editor) {
        this.editor = editor;
        this.owner = null;
        this.kind = -1;
    }

    public SettingsAsyncTask(Object owner, int kind) {
        this.editor = null;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        if (editor != null) {
            this.editor.commit();
        } else if (kind == 9) {
            AppState.load();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind == 9) {
            ((BooleanListener) owner).onChanged(true);
        }
    }
}
