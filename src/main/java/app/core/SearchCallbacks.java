package app.core;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * The search view's listeners for a tab: queries and close go to the tab, and a tapped suggestion
 * is submitted as the query.
 */
public final class SearchCallbacks implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, SearchView.OnSuggestionListener {
    public final FilterFragment fragment;
    public lib3c_search_view searchView;

    public SearchCallbacks(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return fragment.onQueryTextSubmit(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return fragment.onQueryTextChange(newText);
    }

    @Override
    public boolean onClose() {
        return fragment.onClose();
    }

    @Override
    public boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public boolean onSuggestionClick(int position) {
        CursorAdapter adapter = searchView.getSuggestionsAdapter();
        Cursor cursor = adapter != null ? adapter.getCursor() : null;
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        searchView.setQuery(adapter.convertToString(cursor), true);
        return true;
    }
}
