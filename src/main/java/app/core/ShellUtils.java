package app.core;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lib3c.lib3c_root;

/**
 * Short messages to the user.
 */
public final class ShellUtils {
    public static void showToast(Fragment fragment, int messageId) {
        Context context = fragment.getContext() != null ? fragment.getContext() : lib3c_root.getContext();
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The lines of a system file, read as root when root is there; null when it cannot be read.
     */
    public static String[] readLines(String path) {
        java.util.ArrayList<String> lines = lib3c_root.catFile(path, lib3c_root.rootAvailable);
        return lines == null || lines.isEmpty() ? null : lines.toArray(new String[0]);
    }

    /**
     * The first line of a system file, trimmed; null when it cannot be read.
     */
    public static String readString(String path) {
        String[] lines = readLines(path);
        return lines == null ? null : lines[0].trim();
    }

    /**
     * The number a system file holds, 0 when it holds none.
     */
    public static int readInt(String path) {
        try {
            return Integer.parseInt(readString(path));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * All of a system file, its lines joined by newlines; null when it cannot be read.
     */
    public static String readFile(String path) {
        String[] lines = readLines(path);
        return lines == null ? null : String.join("\n", lines);
    }
}
