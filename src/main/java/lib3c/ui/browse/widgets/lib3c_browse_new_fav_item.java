/*
 * A browse row labelled with the new-favorite string that passes itself to its listener when the
 * whole row is clicked.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;

import app.core.NewFavoriteListener;

import ccc71.kt.R;

/**
 * The browser row that adds a favorite; clicking it tells its listener.
 */
public class lib3c_browse_new_fav_item extends lib3c_browse_item {
    public NewFavoriteListener newListener;

    public lib3c_browse_new_fav_item(Context context, int iconRes) {
        super(context, context.getString(R.string.text_new_favorite), iconRes);
        setOnClickListener(v -> {
            // The listener is read at click time, so it may be set after construction; without
            // one, a click is ignored.
            if (newListener != null) {
                newListener.onNew(this);
            }
        });
    }

    public void setOnNewListener(NewFavoriteListener listener) {
        newListener = listener;
    }
}
