package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * Helpers for the launcher shortcuts and the input of the app's screens.
 */
public final class ShortcutHelper {
    /**
     * Puts a search view with the given hint and listeners in the menu item, showing the current
     * query; with history, past searches starting with it are suggested.
     */
    public static lib3c_search_view createSearchView(Activity activity, int hintRes, String query, MenuItem item,
            SearchView.OnQueryTextListener queryListener, SearchView.OnCloseListener closeListener,
            SearchView.OnSuggestionListener suggestionListener, boolean history) {
        lib3c_search_view searchView = new lib3c_search_view(activity);
        searchView.setQueryHint(activity.getString(hintRes));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);
        searchView.setOnSuggestionListener(suggestionListener);
        if (history) {
            searchView.updateSuggestions(query);
        }
        item.setActionView(searchView);
        if (query != null) {
            item.expandActionView();
            searchView.setQuery(query, false);
        }
        return searchView;
    }

    /**
     * Closes the soft keyboard opened for the view.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Offers the screen shown by the shortcut notification as a launcher shortcut too.
     */
    public static void createShortcut(Activity activity) {
        update(activity);
    }

    /**
     * Brings the launcher shortcut of the shortcut notification's screen up to date: published
     * again with its current title and target, or removed when there is no such screen.
     */
    public static void update(Context context) {
        ShortcutInfo2 info = ThemeUtils.getShortcut(AppUtils.getShortcutNotificationId(context));
        Intent intent = info != null ? ThemeUtils.createIntent(context, info) : null;
        if (intent == null) {
            ShortcutManagerCompat.removeDynamicShortcuts(context, Collections.singletonList("notification"));
            return;
        }
        String label = info.getTitle(context);
        ShortcutManagerCompat.pushDynamicShortcut(context, new ShortcutInfoCompat.Builder(context, "notification")
                .setShortLabel(label).setIntent(intent.setAction(Intent.ACTION_VIEW)).build());
    }
}
