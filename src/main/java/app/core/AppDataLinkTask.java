/*
 * Moves the current data folder's tree off the main thread, into the folder that newValue resolves
 * to through AppUtils.getDataFolder, and then hides the progress and shows a toast. The move goes
 * file by file and recurses into subfolders.
 */
package app.core;

import ccc71.kt.R;

import java.io.File;

import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Moves the app's data folder to the location a new app-data choice names, with a progress dialog.
 */
public final class AppDataLinkTask extends BackgroundTask2 {
    public final GeneralPreferenceChangeListener listener;
    public final lib3c_ui_settings settings;
    public final String dataFolder;
    public final String newValue;
    public final String oldValue;

    public AppDataLinkTask(GeneralPreferenceChangeListener listener, lib3c_ui_settings settings, String message, String dataFolder, String newValue, String oldValue) {
        super(settings, message, 0);
        this.listener = listener;
        this.settings = settings;
        this.dataFolder = dataFolder;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    @Override
    public void doInBackground() {
        // If the same choice is made again, there is nothing to move.
        if (newValue.equals(oldValue)) {
            return;
        }
        File target = new File(AppUtils.getDataFolder(settings, newValue));
        move(new File(dataFolder), target);
    }

    /**
     * Moves every file of from into to, keeping the tree; a file that cannot be renamed is copied.
     */
    public static void move(File from, File to) {
        File[] files = from.listFiles();
        // listFiles returns null when from is not a readable folder, so nothing is moved.
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File file : files) {
            File dest = new File(to, file.getName());
            if (file.isDirectory()) {
                move(file, dest);
                // The subfolder has just been emptied, so this delete can succeed; a subfolder
                // still holding a file whose copy failed stays.
                file.delete();
            } else if (!file.renameTo(dest)) {
                try (java.io.InputStream in = new java.io.FileInputStream(file); java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    AppLog.logException(false, e);
                    // When the copy fails, the source file is not deleted and the loop goes on
                    // with the next file.
                    continue;
                }
                file.delete();
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        hideProgress();
        ShellUtils.showToast(settings, R.string.yes_no_app_data_linked);
    }
}
