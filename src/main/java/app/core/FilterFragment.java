/*
 * Base fragment for tabbed lists that share one search query and keep a per-tag app filter.
 * Subclasses inflate layouts through inflateLayout or replaceLayout, which mark the fragment dirty
 * and defer activation. refresh moves an active fragment to needsResume, and onResume then calls
 * applyFilter, which sets menuEnabled once a root view and an activity exist. The query lives in
 * static fields, so a submit or close in one fragment is seen by every other fragment on its next
 * applyFilter. Background tasks registered with trackTask are cancelled on destroy.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_search_view;

/**
 * Base fragment with a root view, tracked background tasks, an app filter type
 * and an optional search filter.
 */
public class FilterFragment extends Fragment implements
        SearchView.OnCloseListener, SearchView.OnQueryTextListener,
        SearchView.OnSuggestionListener, HelpUrlProvider {

    /**
     * Static store shared by all instances. Under a TabbedActivityHost the current query is kept
     * under the key ui.hidden.tabs.tweaks, so applyFilter in any fragment reads the same value.
     */
    public static final HashMap hiddenTabSettings = new HashMap();
    /**
     * Lowercased search query common to all instances, or null when no search is active.
     */
    public static String queryText = null;
    public ViewGroup rootView;
    /**
     * Set when the fragment must run applyFilter on its next onResume.
     */
    public boolean needsResume = false;
    /**
     * True while the fragment is active. It gates context item handling and is cleared by refresh
     * and dismissSearch.
     */
    public boolean menuEnabled = false;
    public boolean dirty = true;
    /**
     * Query last applied by this instance, compared with queryText in applyFilter to decide
     * whether the list must be reloaded.
     */
    public String lastQuery = null;
    public FilterType filterType = FilterType.All;
    public lib3c_search_view searchView;
    public Context appContext;
    /**
     * Maps each tracked task to an Exception created at registration, whose stack trace records
     * where the task was tracked.
     */
    public final HashMap pendingTasks = new HashMap();

    @Override
    public String getHelpUrl() {
        FragmentActivity activity = getActivity();
        if (activity instanceof HelpUrlProvider) {
            return ((HelpUrlProvider) activity).getHelpUrl();
        }
        return "https://help.example/wp/?page_id=209";
    }

    public final void trackTask(BackgroundTask task) {
        pendingTasks.put(task, new Exception());
    }

    public final void untrackTask(BackgroundTask task) {
        pendingTasks.remove(task);
    }

    /**
     * Works on a copy and clears the map first, so tasks that untrack themselves while being
     * cancelled do not disturb the loop. Tasks with status 3 are not cancelled but logged as
     * leaked, together with the stack trace saved by trackTask.
     */
    public final void cancelPendingTasks() {
        HashMap tasks = new HashMap(pendingTasks);
        pendingTasks.clear();
        if (tasks.size() == 0) {
            return;
        }

        for (Object taskObj : tasks.keySet()) {
            BackgroundTask task = (BackgroundTask) taskObj;
            if (task != null) {
                if (task.status != 3) {
                    try {
                        task.cancel();
                    } catch (Exception e) {
                        Log.e("3c.ui", "Cannot cancel task", e);
                    }
                } else {
                    Exception error = (Exception) tasks.get(task);
                    Log.w("3c.ui", "Leaked task " + task, error);
                }
            }
        }
    }

    /**
     * Tries the cached context first, then the activity's application context, then
     * lib3c_root.getContext(). The first one found is cached, so later calls skip the lookup.
     */
    public final Context getAppContext() {
        if (appContext == null) {
            appContext = getActivity();
            if (appContext != null) {
                appContext = appContext.getApplicationContext();
            }
        }
        if (appContext == null) {
            appContext = lib3c_root.getContext();
        }
        return appContext;
    }

    public final boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    public boolean handleContextItem(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    public int[][] getPaddingRects() {
        return null;
    }

    /**
     * Inflates without attaching to container, because onCreateView returns rootView itself. The
     * text is then scaled, padding is applied when enabled, and refresh is called so the fragment
     * is activated again on resume.
     */
    public void inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutId) {
        Activity activity = getActivity();
        LayoutInflater layoutInflater = (activity != null) ? activity.getLayoutInflater() : inflater;
        rootView = (ViewGroup) layoutInflater.inflate(layoutId, container, false);
        scaleRootView(getAppContext(), rootView);
        if (AppUtils.isPaddingEnabled()) {
            StorageUtils.applyPadding(getAppContext(), rootView, getPaddingRects());
        }
        refresh();
    }

    public void replaceLayout(int layoutId) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        ViewGroup parentView = (ViewGroup) getView();
        if (parentView != null) {
            parentView.removeAllViews();
            // With attachToRoot true, inflate returns parentView itself, so rootView becomes the
            // fragment's own view holding the new children.
            rootView = (ViewGroup) activity.getLayoutInflater().inflate(layoutId, parentView, true);
            scaleRootView(activity, rootView);
            if (AppUtils.isPaddingEnabled()) {
                StorageUtils.applyPadding(activity, rootView, getPaddingRects());
            }
            dirty = true;
        }

        refreshOptionsMenu();
    }

    /**
     * For example, with a text scale of 1.0 a BaseTabFragment passes 0.8 and 0.7, while other
     * fragments pass 1.0 and 0.7.
     */
    private void scaleRootView(Context ctx, ViewGroup view) {
        float rowHeightPct = AppUtils.getTextScale();
        float rowWidthPct = rowHeightPct;
        if (this instanceof BaseTabFragment) {
            rowWidthPct = 0.8F * rowHeightPct;
        }
        StorageUtils.scaleTextSize(ctx, view, rowWidthPct, rowHeightPct * 0.7F);
    }

    /**
     * An active fragment is deactivated and flagged so that its next onResume calls applyFilter;
     * the menu is then invalidated to match.
     */
    private void refresh() {
        if (menuEnabled) {
            needsResume = true;
            menuEnabled = false;
        }

        dirty = true;
        refreshOptionsMenu();
    }

    /**
     * Skipped when the fragment is detached or the activity is finishing.
     */
    public final void refreshOptionsMenu() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        activity.invalidateOptionsMenu();
    }

    /**
     * Marks the fragment registered under tag as dirty. The activity's tab list is searched first,
     * and a matching tab ends the search even if it holds no fragment. The fragment manager is
     * asked only when no tab matches, and an error is logged when neither finds the tag.
     */
    public final void updateFragmentByTag(String tag) {
        TabbedActivity activity = (TabbedActivity) getActivity();
        if (activity == null) {
            return;
        }

        ArrayList<TagEntry> tabs = activity.tabs;
        if (tabs != null) {
            int n = tabs.size();

            for (int i = 0; i < n; ++i) {
                TagEntry tab = tabs.get(i);
                if (tab.tag.equals(tag)) {
                    FilterFragment fragment = tab.fragment;
                    if (fragment != null) {
                        fragment.dirty = true;
                    }
                    return;
                }
            }
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FilterFragment fragment = (FilterFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragment.dirty = true;
            return;
        }

        Log.e("3c.ui", "Cannot find fragment to update - tag ".concat(tag));
    }

    public void dismissSearch() {
        menuEnabled = false;

        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public final boolean onClose() {
        // Acts only if a search was active. Clearing the static query also clears it for every
        // other instance, and the list is reloaded without it.
        if (queryText != null) {
            queryText = null;
            lastQuery = null;
            Activity activity = getActivity();
            if (activity instanceof TabbedActivityHost) {
                hiddenTabSettings.put("ui.hidden.tabs.tweaks", null);
            }
            if (this instanceof SearchableFragment) {
                ((SearchableFragment) this).reloadList(false);
            }
        }
        // Returning false lets the SearchView carry out its normal close handling.
        return false;
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        // Context items are ignored until applyFilter has activated the fragment.
        if (!menuEnabled) {
            return false;
        }

        return handleContextItem(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The int stored under appFilter_ plus the tag indexes FilterType.values(); with nothing
        // stored, index 0 is used.
        FilterType[] types = FilterType.values();
        SharedPreferences prefs = AppUtils.getPrefs();
        String key = "appFilter_" + getTag();
        filterType = types[prefs.getInt(key, 0)];
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only searchable fragments get the filter menu. Any previous search view is released
        // before a new one is built, and one SearchCallbacks object serves as all three listeners.
        if (this instanceof SearchableFragment) {
            inflater.inflate(R.menu.menu_filter, menu);
            MenuItem searchItem = menu.findItem(R.id.menu_filter);
            if (searchView != null) {
                searchView.releaseResources();
            }
            SearchCallbacks callbacks = new SearchCallbacks(this);
            callbacks.searchView = searchView = ShortcutHelper.createSearchView(getActivity(), R.string.search_build_prop_hint, queryText, searchItem, callbacks, callbacks, callbacks, true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view prepared earlier by inflateLayout, or null if no layout has been
        // inflated yet.
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled before the parent teardown so that none outlive the fragment.
        cancelPendingTasks();
        // don't call onDestroy of parent if we don't have an activity
        if (getActivity() != null) {
            try {
                super.onDestroy();
            } catch (Exception ignored) {
                // nothing special we can do here
            }
        }
    }

    @Override
    public final void onDestroyView() {
        if (searchView != null) {
            searchView.releaseResources();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_filter_app) {
            return super.onOptionsItemSelected(item);
        }

        // Cycle through the filter types
        switch (filterType.ordinal()) {
            // Ordinal 0 moves to User, 1 to System and 2 to All; any other ordinal is left
            // unchanged.
            case 0:
                filterType = FilterType.User;
                break;
            case 1:
                filterType = FilterType.System;
                break;
            case 2:
                filterType = FilterType.All;
                break;
        }

        // Saved under the same key that onCreate reads, so the choice survives recreation.
        String key = "appFilter_" + getTag();
        AppUtils.putInt(filterType.ordinal(), key);
        refreshOptionsMenu();
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        if (this instanceof SearchableFragment) {
        }

        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(final String query) {
        if (this instanceof SearchableFragment) {
            // An empty query ends the search; otherwise the query is stored lowercased in the
            // default locale, so Kernel becomes kernel. Setting lastQuery as well keeps a later
            // applyFilter from reloading again for this query.
            queryText = (query.length() == 0) ? null : query.toLowerCase(Locale.getDefault());
            lastQuery = queryText;
            Activity activity = getActivity();
            if (activity instanceof TabbedActivityHost) {
                hiddenTabSettings.put("ui.hidden.tabs.tweaks", queryText);
                // The query is added to the search history, and only when that succeeds is the
                // suggestion list given a fresh cursor.
                ProfileDatabase db = new ProfileDatabase(getAppContext(), 2);
                boolean success = db.addSearchHistory("ui.hidden.tabs.tweaks", queryText);
                db.close();
                if (success) {
                    Cursor cursor = searchView.suggestions.getCursor("ui.hidden.tabs.tweaks");
                    searchView.getSuggestionsAdapter().changeCursor(cursor);
                }
            }
            ((SearchableFragment) this).reloadList(false);
            if (searchView != null) {
                searchView.clearFocus();
            }
        }
        // Returning true marks the submit as handled.
        return true;
    }

    @Override
    public final void onResume() {
        // Restricted activities and inactive pager pages skip the filter work but still call
        // super.onResume.
        if (StorageUtils.isRestricted(getActivity())) {
            super.onResume();
            return;
        }

        // Don't do any work if we are not in the active tab
        Fragment parent = getParentFragment();
        if (parent instanceof PagerFragment && !((PagerFragment) parent).menuEnabled) {
            super.onResume();
            return;
        }

        // applyFilter runs only for an inactive fragment flagged by refresh or by an earlier
        // applyFilter that found no view.
        if (!menuEnabled && needsResume) {
            applyFilter();
        }

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static query and the filter ordinal are saved with each instance and read back in
        // onViewStateRestored.
        outState.putString("filterText", queryText);
        outState.putInt("filterType", filterType.ordinal());
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        throw null;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        throw null;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            queryText = savedInstanceState.getString("filterText");
            filterType = FilterType.values()[savedInstanceState.getInt("filterType")];
        }
    }

    /**
     * Activates the fragment only when both a root view and an activity exist; otherwise
     * needsResume stays set so that a later onResume tries again.
     */
    public void applyFilter() {
        if (rootView != null && getActivity() != null) {
            needsResume = false;
            menuEnabled = true;
        } else {
            needsResume = true;
        }

        Activity activity = getActivity();
        if (activity instanceof TabbedActivityHost) {
            // Under a TabbedActivityHost the shared map value replaces queryText, which may set it
            // to null.
            queryText = (String) hiddenTabSettings.get("ui.hidden.tabs.tweaks");
        }

        // Compares references, so the list reloads when lastQuery and queryText are different
        // String objects; two nulls count as unchanged.
        if (lastQuery != queryText) {
            lastQuery = queryText;
            if (this instanceof SearchableFragment) {
                ((SearchableFragment) this).reloadList(false);
            }
        }

        if (this instanceof SearchableFragment) {
            refreshOptionsMenu();
        }
    }
}
