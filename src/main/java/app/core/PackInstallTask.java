package app.core;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.io.File;
import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * Installs a downloaded pack: as root through pm, else through the system installer. After a root
 * install the list is loaded again, so the pack shows as installed; else the row goes back to its
 * download button. The downloaded file is removed after a root install, else kept in the
 * activity's packPaths under the row's index, the installer's request code, until its result.
 */
public final class PackInstallTask extends BackgroundTask<Void, Void, Boolean> {
    public final ProgressUpdater holder;
    public final String filePath;

    public PackInstallTask(ProgressUpdater holder, String filePath) {
        this.holder = holder;
        this.filePath = filePath;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // A null result means no root; onPostExecute then hands the file to the system installer.
        if (!lib3c_root.checkRoot()) return null;
        ArrayList<String> output = lib3c_root.runAsRoot("pm install -r " + lib3c_root.quote(filePath));
        // After pm, the file is deleted whatever the outcome.
        new File(filePath).delete();
        // Success is detected by "Success" in pm's output; null output counts as a failure.
        return output != null && String.join("\n", output).contains("Success");
    }

    @Override
    public void onPostExecute(Boolean installed) {
        // The holder's click handler must be a ViewClickHandler owned by lib3c_download_packs.
        lib3c_download_packs activity = (lib3c_download_packs) ((ViewClickHandler) holder.clickHandler).owner;
        if (installed == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(AppStore.getFileUri(activity, new File(filePath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // The path is stored under the icon's id, which is also the request code, so the
                // installer's result can find the file.
                activity.packPaths.put(holder.icon.getId(), filePath);
                activity.startActivityForResult(intent, holder.icon.getId());
            } catch (ActivityNotFoundException | IllegalArgumentException e) {
                // If the installer cannot be started, this is treated as a failure and the row is
                // reset.
                installed = false;
            }
        }
        if (Boolean.FALSE.equals(installed)) {
            ToastUtils.show(activity, R.string.text_download_pack_failed);
        }
        // The failure toast is shown even while the activity finishes; the row is left alone then.
        if (activity.isFinishing()) return;
        if (Boolean.TRUE.equals(installed)) {
            // Reloading the list marks the pack as installed.
            new PackListLoader(activity, false).execute();
            return;
        }
        // This is also reached once the installer starts (installed still null), so the row shows
        // its download button again meanwhile.
        AppCompatImageView icon = (AppCompatImageView) holder.icon;
        icon.setImageResource(activity.lightTheme ? R.drawable.ic_cloud_download_black : R.drawable.ic_cloud_download_white);
        icon.setOnClickListener(activity.downloadClickListener);
        PackListLoader.setLabel(icon, R.string.text_download);
        lib3c_progress_bar progress = (lib3c_progress_bar) holder.progressBar;
        progress.setProgress(0);
        progress.setVisibility(View.GONE);
    }
}
