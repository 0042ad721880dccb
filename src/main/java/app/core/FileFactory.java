package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Opens a stored file in the app that views its type.
 */
public final class FileFactory {

    /**
     * Views the file; mimeType null takes the file's own type.
     */
    public static void open(Activity activity, FileEntry file, String mimeType) {
        Uri uri = file.toUri();
        // A missing URI, or one without a scheme, is replaced by a file URI built from the path,
        // so the intent always carries a full URI.
        if (uri == null || uri.getScheme() == null)
            uri = Uri.fromFile(new File(file.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : file.toStringPath());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Unlike FileAccess.open, this shows no chooser, so the system default app or picker
            // decides.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // Only logged; the caller cannot tell that nothing opened.
            Log.w("3c.files", "No app opens " + file.getPath(), e);
        }
    }
}
