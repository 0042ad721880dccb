/*
 * Abstract themed dialog and click listener that lists five donation identifiers for its
 * subclasses.
 */
package app.core;

import android.view.View;

public abstract class DonateDialogBase extends ThemedDialog implements View.OnClickListener {
    public static final String[] donateIds = {"donate_1", "donate_2", "donate_5", "donate_10", "donate_20"};

    protected DonateDialogBase() {
        super(null);
    }
}
