package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * Opens storage files by path.
 */
public final class FileAccess {

    /**
     * The value a box held, as it is.
     */
    public static Object wrap(Object value) {
        return value;
    }

    /**
     * A path through a .tar, .tar.gz or .gz file names that archive as a folder, or an entry in it.
     */
    public static FileEntry fromPath(String path) {
        // Tries each prefix that ends before a '/', shortest first, and starts the search at index
        // 1 so a leading '/' never gives an empty head. For example "/a/b.tar/c" tries "/a", then
        // "/a/b.tar", and gives archive "/a/b.tar" with entry "c".
        for (int end = path.indexOf('/', 1); ; end = path.indexOf('/', end + 1)) {
            String head = end == -1 ? path : path.substring(0, end);
            // The first archive prefix wins, so an archive inside another archive is reached as an
            // entry of the outer one.
            if (ArchiveStorageFile.isArchiveFile(head))
                return new ArchiveStorageFile(head, end == -1 ? "" : path.substring(end + 1), null, null);
            // The whole path was tried and no part of it is an archive, so it is a plain local
            // file.
            if (end == -1) return new LocalStorageFile(path);
        }
    }

    /**
     * Opens the file in the app the user picks for its type (mimeType, or the file's own).
     */
    public static void open(Activity activity, StorageFile file, String mimeType) {
        view(activity, file, mimeType != null ? mimeType : file.toStringPath());
    }

    /**
     * Shows the folder in a file browser.
     */
    public static void browse(Activity activity, StorageFile folder, String mimeType) {
        view(activity, folder, mimeType != null ? mimeType : "resource/folder");
    }

    /**
     * Shows the folder in a file browser, then tells the callback.
     */
    public static void pickFolder(android.content.Context context, StorageFile folder, BooleanListener callback) {
        // Only an Activity can start the browser. Any other Context shows nothing.
        if (context instanceof Activity) {
            browse((Activity) context, folder, null);
        }
        if (callback != null) {
            // True whenever an Activity was given, even when no app could show the folder, since
            // view only logs that.
            callback.onChanged(context instanceof Activity);
        }
    }

    private static void view(Activity activity, StorageFile file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(file.toUri(), mimeType);
        // Lets the chosen app read a content URI that it could not open with its own permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The chooser always asks, titled with the file's name, even when only one app fits.
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        } catch (ActivityNotFoundException | SecurityException e) {
            // Failure is only logged; the caller gets no sign of it.
            Log.w("3c.files", "Cannot open " + file.getPath(), e);
        }
    }

    /**
     * The object's identity hash in hex, as Object.toString shows it.
     */
    public static String identityHash(Object value) {
        return Integer.toHexString(System.identityHashCode(value));
    }

    /**
     * A one-element coroutine context's element for the key, or null for another key.
     */
    public static JobBase elementOf(JobBase element, ContextKey key) {
        // Keys are compared by identity, not equals.
        return element.getKey() == key ? element : null;
    }

    /**
     * A one-element coroutine context without the key: empty when it is the element's.
     */
    public static CoroutineContext withoutKey(JobBase element, ContextKey key) {
        // Identity compare, as in elementOf.
        return element.getKey() == key ? EmptyContext.INSTANCE : element;
    }

    /**
     * A dispatcher's parallelism must be at least 1.
     */
    public static void checkParallelism(int parallelism) {
        // Zero and negative levels are both rejected.
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /**
     * A failed result holding the throwable (NullCheck.exceptionOrNull gives it back).
     */
    public static Object createFailure(Throwable failure) {
        // The throwable itself stands as the failed result, with no wrapper object.
        return failure;
    }
}
