/*
 * Static one-line wrappers that create a ShortcutInfo.Builder, pass their arguments unchanged to
 * its setters, or set an EditorInfo's accepted content MIME types; noOp does nothing.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

public abstract class ShortcutBuilderHelper {
    public static ShortcutInfo.Builder createBuilder(Context context, final String shortcutId) {
        // Returns a new builder on each call; the id is fixed here, and none of these helpers sets
        // it later.
        return new ShortcutInfo.Builder(context, shortcutId);
    }

    public static void noOp() {
    }

    public static void setActivity(ShortcutInfo.Builder builder, ComponentName componentName) {
        builder.setActivity(componentName);
    }

    public static void setCategories(ShortcutInfo.Builder builder, Set categories) {
        builder.setCategories(categories);
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        // Assigns the array itself, not a copy, so later writes to mimeTypes show through the
        // EditorInfo.
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setDisabledMessage(ShortcutInfo.Builder builder, CharSequence message) {
        builder.setDisabledMessage(message);
    }

    public static void setExtras(ShortcutInfo.Builder builder, PersistableBundle extras) {
        builder.setExtras(extras);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static void setLongLabel(ShortcutInfo.Builder builder, CharSequence label) {
        builder.setLongLabel(label);
    }

    public static void setRank(ShortcutInfo.Builder builder, int rank) {
        builder.setRank(rank);
    }
}
