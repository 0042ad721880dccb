/*
 * Fragment that hosts a tab pager whose pages are filter fragments listed in tabs by tag. Search
 * dismissal and filtering are forwarded to the fragment of the current page, when that page index
 * falls inside the list. addTab replaces a tab with the same tag in place, otherwise appends it,
 * and passes the entry to the pager's adapter when one exists.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

@SuppressLint("InlinedApi")
public class PagerFragment extends FilterFragment {
    public lib3c_view_pager pager = null;
    public lib3c_pager_tab_strip pagerStrip = null;
    public final ArrayList<TagEntry> tabs = new ArrayList<>();

    @Override
    public void dismissSearch() {
        if (pager != null) {
            int page = pager.getCurrentItem();
            FilterFragment frag = null;
            // The index is checked against the list because the pager may report a page with no
            // entry.
            if (page != -1 && page < tabs.size())
                frag = tabs.get(page).fragment;

            if (frag != null)
                frag.dismissSearch();
        }
        super.dismissSearch();
    }

    @Override
    public void applyFilter() {
        super.applyFilter();
        if (pager != null) {
            int page = pager.getCurrentItem();
            FilterFragment frag = null;
            if (page != -1 && page < tabs.size())
                frag = tabs.get(page).fragment;

            // The current page is filtered here only if it has its own view and no menu of its
            // own.
            if (frag != null && !frag.menuEnabled && frag.rootView != null) {
                if (!frag.menuEnabled)
                    frag.applyFilter();
            }
        }
    }

    public final void addTab(String tag, String title, Class<?> cls, Bundle args) {
        boolean tagExists = false;
        TagEntry tabEntry = new TagEntry(tag, title, cls, args);
        for (TagEntry existing : tabs) {
            // Tags are unique: a matching tab is updated in place and keeps its list position.
            if (existing.tag.equals(tag)) {
                tagExists = true;
                existing.arguments = args;
                existing.fragmentClass = cls;
                existing.title = title;
                tabEntry = existing;
                break;
            }
        }

        if (!tagExists)
            tabs.add(tabEntry);

        if (pager != null) {
            TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
            if (adapter != null) {
                // Given the entry whether it is new or updated.
                adapter.addItem(tabEntry);
            }
        }
        // The tab strip appears when the second tab is added; it is not hidden again here.
        if (tabs.size() == 2 && pagerStrip != null) {
            pagerStrip.setVisibility(View.VISIBLE);
        }
    }
}
