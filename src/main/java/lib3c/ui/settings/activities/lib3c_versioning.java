package lib3c.ui.settings.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.core.AppUtils;
import app.core.BaseActivity;

import ccc71.kt.R;

/**
 * The "what's new" notice shown once after the app was installed or updated; seeing it records
 * the installed version.
 */
public class lib3c_versioning extends BaseActivity {
    /**
     * Holds the version code of the last notice seen.
     */
    public static final String PREFSKEY_VERSION = "installedVersion";

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Whether this version's notice is still to be seen.
     */
    public static boolean shouldShowVersioning(Context context) {
        // A missing value reads -1, which never matches, so the notice shows on the first run; any
        // change of code, even a lower one, shows it again.
        return AppUtils.getPrefs().getInt(PREFSKEY_VERSION, -1) != getVersionCode(context);
    }

    public static void setInstalledVersion(Context context) {
        AppUtils.putInt(getVersionCode(context), PREFSKEY_VERSION);
    }

    /**
     * Opens the notice; unless forced, only when it is still to be seen.
     */
    public static void showVersioning(Context context, boolean force) {
        if (force || shouldShowVersioning(context)) {
            // NEW_TASK lets a context that is not an activity start it.
            context.startActivity(new Intent(context, lib3c_versioning.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_whats_new);
        TextView text = new TextView(this);
        text.setText(R.string.text_versioning_notes);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        // Recorded when the notice opens, not when it is closed.
        setInstalledVersion(this);
    }

    @Override
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }
}
