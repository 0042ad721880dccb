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
}
