package app.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's preset files (gamma and tweak presets), shipped as a zip and kept in the app's data
 * folder.
 */
public final class PresetImporter {

    /**
     * Unpacks the presets zip into the data folder (under subFolder, "" for its top), replacing
     * the files of the same name. The presets belong to the preference store prefsName.
     */
    public static void importPresets(Context context, String zipPath, String subFolder, String prefsName) {
        // A subFolder of "" makes the target the data folder itself.
        File target = new File(AppUtils.getDataPath(context), subFolder);
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(target, entry.getName());
                // Entries whose names lead outside the target, such as ones holding "../", are
                // skipped.
                if (!file.getCanonicalPath().startsWith(target.getCanonicalPath())) continue;
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file's folders may have no entry of their own in the zip, or may come after
                // it.
                file.getParentFile().mkdirs();
                // A file already there is overwritten.
                try (OutputStream out = new FileOutputStream(file)) {
                    for (int n = zip.read(buffer); n != -1; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // A failure ends the import; files written before it stay.
            Log.w("3c.app", "Cannot import presets of " + prefsName + " from " + zipPath, e);
        }
    }
}
