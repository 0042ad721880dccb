/*
 * Loads a properties file from a content URI into the preference store in the background. On the
 * UI thread it then shows a success or failure toast. On success it also records the URI with the
 * settings provider and restarts the settings screen. As a confirm listener, it runs only when the
 * user agreed.
 */
package app.core;

import android.net.Uri;

import ccc71.kt.R;

import java.io.InputStream;
import java.util.Properties;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Reads settings exported by the support screen (a properties file) back into the preference
 * store, then restarts the screen; it runs at once, or once the user confirmed the import.
 */
public final class ImportTask extends BackgroundTask implements ConfirmDialogListener {
    public final lib3c_help_fragment fragment;
    public final lib3c_ui_settings settings;
    public final android.app.Activity activity;
    public final Uri uri;

    public ImportTask(lib3c_help_fragment fragment, lib3c_ui_settings settings, android.app.Activity activity, Uri uri) {
        this.fragment = fragment;
        this.settings = settings;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            execute();
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        Properties values = new Properties();
        // Any failure to open or parse the stream, including a null stream from the resolver, is
        // caught here and returns false before anything is written.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            values.load(in);
        } catch (Exception e) {
            AppLog.logException(false, e);
            return false;
        }
        DbPreferencesEditor editor = AppUtils.getEditor();
        // Each key in the file overwrites its stored value as a string; keys absent from the file
        // keep their current values.
        for (String key : values.stringPropertyNames()) {
            editor.putString(key, values.getProperty(key));
        }
        AppUtils.commit(editor);
        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        // Any result other than Boolean.TRUE counts as failure, including null.
        if (!Boolean.TRUE.equals(result)) {
            ShellUtils.showToast(activity, R.string.text_op_failed);
            return;
        }
        ThemeUtils.getSettingsProvider().updateImportedSettings(activity, uri.toString(), null);
        ShellUtils.showToast(activity, R.string.text_op_success);
        lib3c_ui_settings.restartActivity(settings);
    }
}
