package app.core;

import android.view.View;

/**
 * Told when the "new favorite" row of the browser is clicked.
 */
public interface Marker4 {
    void onNew(View item);
}
