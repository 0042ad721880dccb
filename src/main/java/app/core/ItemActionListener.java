package app.core;

import android.view.View;

/**
 * Told when the edit button of a browser row is clicked.
 */
public interface ItemActionListener {
    void onEdit(View item);
}
