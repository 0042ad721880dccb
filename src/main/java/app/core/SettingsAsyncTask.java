package app.core;

/**
 * Commits the changes a DbPreferencesEditor queued on the main thread, off that thread; or, by
 * kind, loads settings in the background: 9 loads AppState and then tells the owner (a
 * BooleanListener); 5 runs the owner's work (a Runnable: PreferenceUtils removes its boot script);
 * 3 (gamma colour sliders) and 4 (SD benchmark read-ahead sizes) load the owner's values, a
 * BackgroundLoad, and show them.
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
        } else if (kind == 5) {
            ((Runnable) owner).run();
        } else if (kind == 3 || kind == 4) {
            ((BackgroundLoad) owner).loadInBackground();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (kind == 9) {
            ((BooleanListener) owner).onChanged(true);
        } else if (kind == 3 || kind == 4) {
            ((BackgroundLoad) owner).showLoaded();
        }
    }
}
