/*
 * Implements the shortcut provider with nothing to offer: it lists no shortcuts, builds no result
 * intent, treats every requirement as unmet and starts no activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class NoShortcutProvider implements ShortcutProvider {

    @Override
    public ShortcutInfo2[] getAllShortcuts() {
        return new ShortcutInfo2[0];
    }

    @Override
    public Intent getIntentForResult(Context context, ShortcutInfo2 shortcut, int requestCode, Intent data, int resultCode, int cacheXdpi) {
        return null;
    }

    @Override
    public boolean isRequirementFullfilled(Context context, ShortcutInfo2 shortcut) {
        return false;
    }

    @Override
    public boolean startActivityForShortcut(Activity activity, ShortcutInfo2 shortcut, Intent data) {
        return false;
    }

}
