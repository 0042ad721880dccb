/*
 * Search view that offers past queries as suggestions from a ProfileDatabase. Each call to
 * updateSuggestions replaces the adapter with one filtered by the given text, after closing the
 * old cursor. releaseResources, which finalize also runs, clears the adapter, closes its cursor
 * and releases the database once.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import app.core.ProfileDatabase;
import app.core.SuggestionsAdapter;

public class lib3c_search_view extends SearchView {
    /**
     * Opened when the view is created; releaseResources releases it and sets the field to null.
     */
    public ProfileDatabase suggestions = new ProfileDatabase(getContext(), 2);

    public lib3c_search_view(Context context) {
        super(context);
    }

    public lib3c_search_view(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public lib3c_search_view(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public final void updateSuggestions(String value) {
        // A new adapter is made each time, filtered by the current query text; the cursor of the
        // one it replaces is closed.
        if (getSuggestionsAdapter() != null)
            getSuggestionsAdapter().changeCursor(null);
        setSuggestionsAdapter(new SuggestionsAdapter(getContext(), suggestions.getSearchHistory(value), value));
    }
    
    public final void releaseResources() {
        // The cast assumes that any adapter present was set by updateSuggestions.
        SuggestionsAdapter adapter = (SuggestionsAdapter) getSuggestionsAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.changeCursor(null);
        }
        if (suggestions != null) {
            // Setting it to null lets a second call, such as from finalize after an explicit
            // release, skip the database.
            suggestions.release();
            suggestions = null;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        releaseResources();
    }
}
