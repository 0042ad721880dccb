/*
 * Handles the support screen's own entries by kind, always working on the fragment's activity and
 * returning true for each. The version lookup falls back to "?" when it fails. A support request
 * runs as SupportReportTask. Export writes the preferences as a properties file and reports the
 * outcome in a toast. Import only starts the document picker, whose result goes back to the
 * fragment under request code 1354.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import ccc71.kt.R;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

import lib3c.ui.settings.fragments.lib3c_help_fragment;

/**
 * The support screen's own entries: 0 shows the app's version, 1 sends a support request,
 * 2 exports the settings to a file, 3 picks an exported file to import.
 */
public final class SupportMenuAction implements Preference.OnPreferenceClickListener {
    public final lib3c_help_fragment fragment;
    public final int kind;

    public SupportMenuAction(lib3c_help_fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FragmentActivity activity = fragment.requireActivity();
        switch (kind) {
            case 0: {
                String version;
                try {
                    // Looks up this app's own package; any exception shows "?" instead of failing
                    // the click.
                    version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    version = "?";
                }
                new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(version).setPositiveButton(android.R.string.ok, null).show();
                return true;
            }
            case 1:
                new SupportReportTask(activity, activity.getString(R.string.text_processing), activity).execute();
                return true;
            case 2:
                // The export runs on the click's thread, and the toast picks the success or
                // failure text from its result.
                ShellUtils.showToast(activity, exportSettings(activity) ? R.string.text_op_success : R.string.text_op_failed);
                return true;
            default: {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The chosen file comes back to the fragment's activity result with request code
                // 1354; nothing is read here.
                fragment.startActivityForResult(intent, 1354);
                return true;
            }
        }
    }

    /**
     * Writes every setting to settings.txt in the app's storage folder.
     */
    public static boolean exportSettings(Context context) {
        Properties values = new Properties();
        for (Map.Entry<String, ?> entry : AppUtils.getPrefs().getAll().entrySet()) {
            // Null values are skipped because Properties, a Hashtable, rejects them. Other values
            // are stored through toString, so their types are lost: a boolean true is written as
            // the text "true".
            if (entry.getValue() != null) {
                values.setProperty(entry.getKey(), entry.getValue().toString());
            }
        }
        // try-with-resources closes the stream. Any failure, such as a missing storage folder, is
        // logged and returns false. An existing settings.txt is overwritten.
        try (FileOutputStream out = new FileOutputStream(AppUtils.getStoragePath(context) + "/settings.txt")) {
            // A null comment means store writes no comment line besides the timestamp line it
            // always adds.
            values.store(out, null);
            return true;
        } catch (Exception e) {
            AppLog.logException(false, e);
            return false;
        }
    }
}
