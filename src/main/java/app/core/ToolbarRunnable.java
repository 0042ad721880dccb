/*
 * Runs one toolbar action: action 0 collapses the expanded action view, and any other value
 * rebuilds the options menu.
 */
package app.core;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {

    public final int action;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int action)
    {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        switch (action)
        {
            case 0:
                toolbar.collapseActionView();
                break;

            default:
                ((Activity) toolbar.getContext()).invalidateOptionsMenu();
                break;

        }
    }

}
