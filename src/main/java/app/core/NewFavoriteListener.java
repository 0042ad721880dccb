package app.core;

import android.view.View;

/**
 * Told when the "new favorite" row of the browser is clicked.
 */
public interface NewFavoriteListener {
    /**
     * item is the clicked row's view.
     */
    void onNew(View item);
}
