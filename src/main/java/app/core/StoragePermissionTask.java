/*
 * Checks in the background whether a storage path can really be written and, if not, asks the user
 * for access in onPostExecute. doInBackground resolves the path and finds which known storage root
 * holds it. It then runs a chain of probes on a test directory and test file, and stores the
 * outcome in accessible, which onPostExecute reads afterwards. On API 30+ without all-files
 * access, it opens the all-files-access settings if the manifest requests MANAGE_EXTERNAL_STORAGE.
 * It then either requests the legacy storage permissions or shows a no-access dialog.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import ccc71.kt.R;

import java.io.IOException;
import java.io.OutputStream;

public final class StoragePermissionTask extends BackgroundTask {

    public String path;
    public final int requestCode;
    public final Activity activity;
    public boolean accessible = true;

    public StoragePermissionTask(String path, Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.path = path;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // A null path falls back to the default storage location. The resolved path stays in the
        // field and is later used in the dialog text.
        if (path == null) {
            path = FileUtils.getDefaultStorage(activity.getApplicationContext()).getPath();
        }
        Context ctx = activity.getApplicationContext();
        StorageFile testFile = FileAccess.fromPath(path);
        // The legacy emulated mount is rewritten to the numbered form, e.g.
        // /storage/emulated/legacy/DCIM becomes /storage/emulated/0/DCIM.
        final String filePath = testFile.getRealPath().replace("/emulated/legacy", "/emulated/0");
        testFile = FileAccess.fromPath(filePath + "/_.test_directory");
        int checkRoot = -1;
        // Only paths starting with / are probed. Any other form keeps checkRoot at -1 and counts
        // as accessible.
        final boolean isNative = testFile.getPath().startsWith("/");
        if (isNative) {
            checkRoot = -1;
            FileUtils storage = new FileUtils(ctx);
            final String[] storageRoots = storage.getStoragePaths();
            // The first storage root that prefixes the test path wins, and its index goes into
            // checkRoot.
            for (int i = 0; i < storageRoots.length; ++i) {
                if (testFile.getPath().startsWith(storageRoots[i])) {
                    checkRoot = i;
                    break;
                }
            }
            // A path under no known root is never probed and is treated as accessible.
            boolean granted = checkRoot != -1;
            if (granted) {
                // Each probe step runs only while granted is still true. Any false result skips
                // the rest and leaves checkRoot set, which marks the path inaccessible.
                if (testFile.canWrite()) {
                    granted = testFile.isHidden();
                } else {
                    granted = true;
                }
                if (granted) {
                    granted = testFile.setExecutable(false);
                }
                if (granted) {
                    granted = testFile.canWrite();
                }
                final StorageFile testDir = testFile;
                // The test file sits inside the test directory under the name _.test_file.
                testFile = CommonUtils.fileFromPath(testFile.getPath(), "_.test_file");
                if (granted) {
                    // A null stream fails the probe. A stream that opens but throws on write or
                    // close still counts as granted, because the IOException is swallowed.
                    OutputStream os = testFile.openOutputStream();
                    granted = os != null;
                    if (os != null) {
                        try {
                            os.write(0);
                            os.close();
                        } catch (IOException e) {
                        }
                    }
                    if (granted) {
                        granted = testFile.isHidden();
                    }
                    if (!granted) {
                        testDir.isHidden();
                    }
                }
                if (granted) {
                    granted = testDir.isHidden();
                }
                // Success resets checkRoot to -1, which sets accessible to true below.
                if (granted) {
                    checkRoot = -1;
                }
            }
        }
        // only a failed test inside a known storage root marks the path as inaccessible
        accessible = (checkRoot == -1);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        if (!accessible) {
            // On API 30+, existing all-files access ends here with no prompt.
            if (VersionUtils.isAtLeast(30)) {
                if (Environment.isExternalStorageManager()) {
                    return;
                }
                try {
                    final String permission = "android.permission.MANAGE_EXTERNAL_STORAGE";
                    PackageManager pm = activity.getPackageManager();
                    PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                    boolean defined = false;
                    // The app's own requested permissions are scanned. Without
                    // MANAGE_EXTERNAL_STORAGE, no settings screen is opened and the flow goes on
                    // to the legacy checks.
                    for (String perm : info.requestedPermissions) {
                        if (perm.equals(permission)) {
                            defined = true;
                            break;
                        }
                    }
                    if (defined) {
                        try {
                            // The per-app settings screen is tried first. If it cannot be started,
                            // the general all-files access list is opened instead.
                            Intent i = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            i.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(i);
                        } catch (Exception pre30) {
                            // fall back to the general settings screen
                            try {
                                Intent i = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                activity.startActivity(i);
                            } catch (Exception e) {
                                Log.e("3c.ui", "Cannot gain permission " + permission);
                            }
                        }
                    }
                } catch (Exception ignored) {

                }
            }
            int permCheck = activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The legacy read and write permissions are requested only when write is not granted
            // and the device is below API 29 or still uses legacy external storage. Otherwise a
            // dialog naming the path is shown, with an InstallClickListener given requestCode and
            // path.
            if (permCheck != PackageManager.PERMISSION_GRANTED && (VersionUtils.isAtLeast(29) == false || Environment.isExternalStorageLegacy())) {
                DrawableUtils.requestPermissions(activity, null, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.text_no_access, requestCode);
            } else {
                ConfirmDialog dlg = new ConfirmDialog(activity, activity.getString(R.string.text_no_access, path),
                        new InstallClickListener(requestCode, path, 1, activity),
                        false);
                // Back presses and outside touches cannot close the dialog, so the user must
                // answer it.
                dlg.dialog.setCancelable(false);
                dlg.dialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
