package app.core;

import android.view.View;

/**
 * The row of a pack download: the click handler that started it, the row's download icon and
 * its progress bar, which DownloadPackTask updates.
 */
public final class ProgressUpdater {
    public final View.OnClickListener clickHandler;
    public final View icon;
    public final View progressBar;
    public final int kind;
    public final boolean done;

    /**
     * Every field is set once here; kind and done stay fixed for the row's life.
     */
    public ProgressUpdater(View.OnClickListener clickHandler, View icon, View progressBar, int kind, boolean done) {
        this.clickHandler = clickHandler;
        this.icon = icon;
        this.progressBar = progressBar;
        this.kind = kind;
        this.done = done;
    }
}
