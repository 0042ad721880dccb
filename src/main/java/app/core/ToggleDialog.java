package app.core;

import android.app.Activity;
import android.view.View;

/**
 * Base of the app's dialogs of choices: one item is selected, and its toggles
 * (DialogToggleListener) close the dialog, select again or show the logcat button.
 */
public abstract class ToggleDialog extends ThemedDialog implements View.OnClickListener {
    /**
     * The position of the item currently selected among the dialog's choices.
     */
    public int selected;

    public ToggleDialog(Activity activity) {
        super(activity);
    }

    public abstract void selectItem(int position);

    public abstract void updateViews();
}
