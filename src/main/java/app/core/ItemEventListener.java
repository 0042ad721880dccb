package app.core;

import android.view.View;

/**
 * Told when the delete button of a browser row is clicked.
 */
public interface ItemEventListener {
    void onDelete(View item);
}
