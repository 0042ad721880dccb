package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colors of the app's look read from resources.
 */
public final class AppPreferences {
    /**
     * Answers of the copy prompt for the rest of a copy: skip later existing files without asking,
     * or skip everything left.
     */
    public static boolean skipPrompt;
    public static boolean skipAll;

    /**
     * A color resource in the context's theme.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Writes the debug archive: each of its files that exists, as one zip entry.
     */
    public static void writeDebugInfo(Context context, DebugArchive archive, BackgroundTask2 task) {
        task.updateProgress(70, 55, "Adding debug log");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(archive.zip.openOutputStream())) {
            for (StorageFile file : archive.files) {
                if (!file.isValid()) {
                    continue;
                }
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                try (java.io.InputStream in = file.openInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        } catch (Exception e) {
            AppLog.logException(false, e);
        }
    }
}
