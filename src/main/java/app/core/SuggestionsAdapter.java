package app.core;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * The search view's list of past searches (a cursor with the column search_string), for the
 * text typed so far.
 */
public final class SuggestionsAdapter extends CursorAdapter {
    public String query;

    public SuggestionsAdapter(Context context, Cursor cursor, String query) {
        // Flags 0 register no content observer, so new data only shows with a new cursor.
        super(context, cursor, 0);
        this.query = query;
    }

    /**
     * Forgets the text the suggestions were listed for.
     */
    public void clear() {
        // Only the text is dropped; the cursor stays as it is.
        query = null;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(android.R.id.text1)).setText(convertToString(cursor));
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Throws when the cursor has no search_string column. Rows show the same text this
        // returns.
        return cursor.getString(cursor.getColumnIndexOrThrow("search_string"));
    }
}
