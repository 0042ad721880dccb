package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

import lib3c.ui.shortcuts.lib3c_shortcut_create;

/**
 * Asks the shortcut activity's content view for a new layout after its first global layout pass.
 */
public final class ShortcutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SwitchTask host;

    public ShortcutLayoutListener(SwitchTask switchTask) {
        this.host = switchTask;
    }

    @Override
    public final void onGlobalLayout() {
        View content = ((lib3c_shortcut_create) this.host.owner).contentView;
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        content.requestLayout();
    }
}
