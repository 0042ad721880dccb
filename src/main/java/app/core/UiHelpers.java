package app.core;

import android.content.DialogInterface;

/**
 * UI helpers shared by the screens: the dialog currently shown over them.
 */
public final class UiHelpers {
    /**
     * Shared by all screens, so only one dialog at a time is held here.
     */
    public static DialogInterface currentDialog;
}
