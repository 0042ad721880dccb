/*
 * Reacts to a toggle's new state on behalf of a ToggleDialog, choosing the reaction from the
 * action code given at construction.
 */
package app.core;

import android.view.View;

import ccc71.kt.R;

public final class DialogToggleListener extends ToggleBase {
    public final int action;

    public final ToggleDialog dialog;

    public DialogToggleListener(ToggleDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Actions 1 and 2 reselect the dialog's current item, but only when enabled. Action 4 shows
     * the logcat button with the dialog as its click listener when enabled and hides it otherwise;
     * it refreshes the views even when no such button exists. Actions 0, 3, 5 to 9 and any other
     * code dismiss the dialog whatever the state.
     */
    @Override
    public final void apply(boolean enabled) {
        ToggleDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                if (enabled) {
                    dialog.selectItem(dialog.selected);
                    return;
                }
                return;
            case 2:
                if (enabled) {
                    dialog.selectItem(dialog.selected);
                    return;
                }
                return;
            case 3:
                dialog.dismiss();
                return;
            case 4:
                View logcatButton = dialog.findViewById(R.id.button_logcat);
                if (logcatButton != null) {
                    if (enabled) {
                        logcatButton.setVisibility(View.VISIBLE);
                        logcatButton.setOnClickListener(dialog);
                    } else {
                        logcatButton.setVisibility(View.GONE);
                    }
                }
                dialog.updateViews();
                return;
            case 5:
                dialog.dismiss();
                return;
            case 6:
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
