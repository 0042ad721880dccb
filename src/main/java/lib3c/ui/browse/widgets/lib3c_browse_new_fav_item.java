package lib3c.ui.browse.widgets;

import android.content.Context;

import app.core.Marker4;

import ccc71.kt.R;

/**
 * The browser row that adds a favorite; clicking it tells its listener.
 */
public class lib3c_browse_new_fav_item extends lib3c_browse_item {
    public Marker4 newListener;

    public lib3c_browse_new_fav_item(Context context, int iconRes) {
        super(context, context.getString(R.string.text_new_favorite), iconRes);
        setOnClickListener(v -> {
            if (newListener != null) {
                newListener.onNew(this);
            }
        });
    }

    public void setOnNewListener(Marker4 listener) {
        newListener = listener;
    }
}
