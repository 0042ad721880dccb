/*
 * Checks in the background whether a storage path can be read, and asks for storage permissions
 * when it cannot. doInBackground matches the path to one of the device's storage roots and, if it
 * is a local file there, lists it. onPostExecute then requests read and write external storage
 * permission through DrawableUtils with the given request code, reporting to the callback. Paths
 * outside every root or not backed by a local file are skipped and stay readable, so no request
 * follows.
 */
package app.core;

import android.Manifest;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

public final class SdCardAccessCheck extends BackgroundTask {
    public final FragmentActivity activity;
    public final FilterFragment callback;
    public final String path;
    /**
     * Starts true, so a skipped check never triggers a permission request.
     */
    public       boolean readable = true;
    public final int requestCode;
    public String matchedRoot;

    public SdCardAccessCheck(final String path, final FragmentActivity activity, final FilterFragment callback, final int requestCode) {
        this.path = path;
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The legacy emulated path is rewritten, so /storage/emulated/legacy/Music is matched as
        // /storage/emulated/0/Music.
        final FileEntry file = FileAccess.fromPath(FileAccess.fromPath(path).getEncodedPath().replace("/emulated/legacy", "/emulated/0"));

        String[] roots = new FileUtils(activity.getApplicationContext()).getStoragePaths();
        // The first root whose encoded path is a prefix wins, so the order returned by
        // getStoragePaths decides between overlapping roots.
        for (String root : roots) {
            String encodedRoot = FileAccess.fromPath(root).getEncodedPath();
            if (file.getEncodedPath().startsWith(encodedRoot)) {
                matchedRoot = root;
                break;
            }
        }
        if (matchedRoot == null)
            Log.w("3c.ui", "NOT Verifying read access to non-SD path " + file.getRealPath());
        else if (file.asFile() == null)
            Log.w("3c.ui", "NOT Verifying read access to non-local path " + file.getRealPath());
        else {
            // Also validate read privileges by listing the folder content
            readable = file.isFolder();

            StorageFile[] check = file.listFiles();
            String[] content;
            if (check != null) {
                content = new String[check.length];
                for (int i = 0; i < check.length; i++)
                    content[i] = check[i].getName();
            } else
                content = new String[0];
            // This overrides the isFolder result above; an empty or unlistable folder counts as
            // unreadable.
            readable = content.length != 0;
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Object result) {
        if (!readable)
            DrawableUtils.requestPermissions(activity, (BooleanListener) callback, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.permission_read_external, requestCode);
    }
}
