package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import ccc71.kt.R;

/**
 * The answer to a confirm dialog that offers a way out: for a shortcut whose app is missing, its
 * store page (the package before the '/' of its activity name); for a storage path the app cannot
 * reach (kind 1), the app's system settings, whose result comes back under the request code.
 */
public final class InstallClickListener implements ConfirmDialogListener {
    public final Activity activity;
    public final ShortcutInfo2 info;
    public final int index;
    public final int requestCode;
    public final String path;
    public final int kind;

    public InstallClickListener(ShortcutInfo2 info, int index, Activity activity) {
        this.info = info;
        this.index = index;
        this.activity = activity;
        this.requestCode = 0;
        this.path = null;
        this.kind = 0;
    }

    public InstallClickListener(int requestCode, String path, int kind, Activity activity) {
        this.requestCode = requestCode;
        this.path = path;
        this.kind = kind;
        this.activity = activity;
        this.info = null;
        this.index = 0;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (!confirmed) {
            return;
        }
        // Kind 1 uses only requestCode and path; info is null there.
        if (kind == 1) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                // The result comes back to the activity's onActivityResult under requestCode.
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                Log.w("3c.ui", "Cannot open the settings for " + path, e);
            }
            return;
        }
        // index is the position of '/' in activityName. For example "com.example.app/.Main" with
        // index 15 gives "com.example.app". This needs the constructor that takes info.
        String packageName = info.activityName.substring(0, index);
        ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + packageName);
    }
}
