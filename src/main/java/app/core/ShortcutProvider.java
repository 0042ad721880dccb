package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The app's screens that can be opened from the drawer and from launcher shortcuts.
 */
public interface ShortcutProvider {
    ShortcutInfo2[] getAllShortcuts();

    Intent getIntentForResult(Context context, ShortcutInfo2 shortcut, int requestCode, Intent data, int resultCode, int cacheXdpi);

    /**
     * Per the class doc, this tells whether the shortcut's screen can be opened here, as the code
     * shows it taking only the context and the shortcut.
     */
    boolean isRequirementFullfilled(Context context, ShortcutInfo2 shortcut);

    boolean startActivityForShortcut(Activity activity, ShortcutInfo2 shortcut, Intent data);
}
