/*
 * A browser row that adds edit and delete callbacks to the icon-and-name row. Its onClick sorts
 * each click by the clicked view's id and passes this row to the matching listener.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.view.View;

import app.core.ItemActionListener;
import app.core.ItemEventListener;

import ccc71.kt.R;

/**
 * A browser row whose edit and delete buttons (ids cb_browser_edit and cb_browser_delete, added
 * by its user) tell their listener.
 */
public class lib3c_browse_edit_item extends lib3c_browse_item implements View.OnClickListener {
    public ItemActionListener editListener;
    public ItemEventListener deleteListener;

    public lib3c_browse_edit_item(Context context, String fileName, int iconRes) {
        super(context, fileName, iconRes);
    }

    public void setOnEditListener(ItemActionListener listener) {
        editListener = listener;
    }

    public void setOnDeleteListener(ItemEventListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The row never registers itself as a click listener, so the edit and delete views must be
        // given this row as theirs. A click from any other view, or with no listener set, does
        // nothing.
        if (v.getId() == R.id.cb_browser_edit && editListener != null) {
            editListener.onEdit(this);
        } else if (v.getId() == R.id.cb_browser_delete && deleteListener != null) {
            deleteListener.onDelete(this);
        }
    }
}
