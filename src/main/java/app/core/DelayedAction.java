package app.core;

import android.app.Activity;

/**
 * Work done once a question is answered, by kind: 11 and 12 remove the navigation drawer
 * (every screen hidden from it) and recreate the activity.
 */
public final class DelayedAction implements ConfirmDialogListener {
    public final Object owner;
    public final int kind;

    public DelayedAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        switch (kind) {
            case 11:
            case 12:
                if (confirmed) {
                    AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", "*");
                    ((Activity) owner).recreate();
                }
                break;
        }
    }
}
