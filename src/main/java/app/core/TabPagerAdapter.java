/*
 * Feeds a ViewPager from a list of tab entries, each naming a fragment class, optional arguments,
 * a tag, a title and a hidden flag. allItems keeps every entry; visibleItems and visibleIndices
 * hold the entries that are not hidden and their indices in allItems, and pager positions index
 * these visible lists. Fragments come from the owning FragmentManager: the parent fragment's child
 * manager when a parent is set, otherwise the activity's. An existing fragment is found by tag, or
 * a new one is created through the manager's factory. setPrimaryItem and instantiateItem together
 * make the current page apply its filter once its view exists.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final WeakReference activityRef;
    public final ArrayList allItems;
    public WeakReference parentRef;
    public FilterFragment primaryFragment;
    /**
     * Stays -1 until the pager first reports a primary page.
     */
    public int primaryPosition;
    public final ArrayList visibleIndices;
    public final ArrayList visibleItems;

    public TabPagerAdapter(TabbedActivity tabbedActivity, ArrayList tabs) {
        // Only the current page is resumed; off-screen pages stay at STARTED.
        super(tabbedActivity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.allItems = new ArrayList();
        this.visibleItems = new ArrayList();
        this.visibleIndices = new ArrayList();
        this.primaryFragment = null;
        this.primaryPosition = -1;
        this.parentRef = null;
        this.activityRef = new WeakReference(tabbedActivity);
        this.allItems.addAll(tabs);
        rebuildVisible();
    }

    public TabPagerAdapter(GammaFragment gammaFragment, ArrayList tabs) {
        super(gammaFragment.getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.allItems = new ArrayList();
        this.visibleItems = new ArrayList();
        this.visibleIndices = new ArrayList();
        this.primaryFragment = null;
        this.primaryPosition = -1;
        this.parentRef = null;
        // Nested use: fragments are looked up in the parent fragment's child manager instead of
        // the activity's.
        this.parentRef = new WeakReference(gammaFragment);
        this.activityRef = new WeakReference((BaseActivity) gammaFragment.getActivity());
        this.allItems.addAll(tabs);
        rebuildVisible();
    }

    public final void addItem(TagEntry tagEntry) {
        // The new entry's index is the list size before adding, e.g. 5 when there are five tabs;
        // the entry is shown even if its hidden flag is set.
        this.visibleIndices.add(this.allItems.size());
        this.allItems.add(tagEntry);
        this.visibleItems.add(tagEntry);
        BaseActivity baseActivity = (BaseActivity) this.activityRef.get();
        FilterFragment filterFragment = null;
        WeakReference weakReference = this.parentRef;
        if (weakReference != null) {
            filterFragment = (FilterFragment) weakReference.get();
        }
        FragmentManager supportFragmentManager = filterFragment != null ? filterFragment.getChildFragmentManager() : baseActivity.getSupportFragmentManager();
        // Nothing is created when the activity is gone or the entry already has a fragment.
        if (baseActivity == null || tagEntry.fragment != null) {
            return;
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        tagEntry.fragment = (FilterFragment) supportFragmentManager.getFragmentFactory().instantiate(tagEntry.fragmentClass.getClassLoader(), tagEntry.fragmentClass.getName());
        Bundle bundle = tagEntry.arguments;
        if (bundle != null) {
            tagEntry.fragment.setArguments(bundle);
        }
        transaction.attach(tagEntry.fragment);
        // Allowing state loss keeps the commit from throwing if the host has already saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    public final void rebuildVisible() {
        BaseActivity baseActivity = (BaseActivity) this.activityRef.get();
        FilterFragment filterFragment = null;
        WeakReference weakReference = this.parentRef;
        if (weakReference != null) {
            filterFragment = (FilterFragment) weakReference.get();
        }
        // Both visible lists are rebuilt together, so index i in each refers to the same entry.
        this.visibleItems.clear();
        this.visibleIndices.clear();
        FragmentManager supportFragmentManager = filterFragment != null ? filterFragment.getChildFragmentManager() : baseActivity.getSupportFragmentManager();
        int size = this.allItems.size();
        for (int i = 0; i < size; i++) {
            TagEntry tagEntry = (TagEntry) this.allItems.get(i);
            if (tagEntry.fragment == null) {
                // A fragment the manager already holds under this tag is reused before a new one
                // is created.
                FilterFragment found = (FilterFragment) supportFragmentManager.findFragmentByTag(tagEntry.tag);
                tagEntry.fragment = found;
                if (found == null) {
                    tagEntry.fragment = (FilterFragment) supportFragmentManager.getFragmentFactory().instantiate(tagEntry.fragmentClass.getClassLoader(), tagEntry.fragmentClass.getName());
                    if (tagEntry.arguments != null) {
                        tagEntry.fragment.setArguments(tagEntry.arguments);
                    }
                }
            }
            // Hidden entries still get a fragment but are left out: for [A, B hidden, C],
            // visibleItems is [A, C] and visibleIndices is [0, 2].
            if (!tagEntry.hidden) {
                this.visibleIndices.add(i);
                this.visibleItems.add(tagEntry);
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final Fragment getItem(int position) {
        FilterFragment filterFragment;
        TagEntry tagEntry = (TagEntry) this.visibleItems.get(position);
        // A missing entry or fragment logs an error and returns a blank FilterFragment rather than
        // null.
        if (tagEntry == null || (filterFragment = tagEntry.fragment) == null) {
            Log.e("3c.ui", "getItem() = No fragment!!!");
            return new FilterFragment();
        }
        return filterFragment;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final long getItemId(int position) {
        // FragmentPagerAdapter names its fragments from this id, so using the index in allItems
        // keeps each tab tied to its own fragment when tabs before it are hidden.
        return toOriginalPosition(position);
    }

    // pages are always re-created when the data set changes
    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getItemPosition(Object object) {
        // Every page is then destroyed and re-instantiated on notifyDataSetChanged, which runs
        // instantiateItem again.
        return POSITION_NONE;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final CharSequence getPageTitle(int position) {
        TagEntry tagEntry = (TagEntry) this.visibleItems.get(position);
        if (tagEntry == null) {
            return "";
        }
        String title = tagEntry.title;
        return title != null ? title : "";
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter, androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the manager already held rather than one from
        // getItem, so the entry is pointed at whatever it returns.
        Object item = super.instantiateItem(container, position);
        TagEntry tagEntry = (TagEntry) this.visibleItems.get(position);
        if (tagEntry.fragment != item) {
            tagEntry.fragment = (FilterFragment) item;
        }
        // Completes work that setPrimaryItem put off because the primary page had no view yet.
        if (this.primaryPosition == position) {
            if (tagEntry.fragment.needsResume) {
                tagEntry.fragment.applyFilter();
            }
        }
        return item;
    }

    @Override // androidx.fragment.app.FragmentPagerAdapter
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        FilterFragment filterFragment = (FilterFragment) object;
        // Runs only when the primary page changes, not on every call.
        if (this.primaryFragment != filterFragment) {
            FilterFragment parentFragment = (FilterFragment) filterFragment.getParentFragment();
            // A page inside a parent fragment acts only while that parent's menu is enabled.
            if (parentFragment == null || parentFragment.menuEnabled) {
                // If the page has a view, applyFilter runs unless its menu is already enabled;
                // without a view, needsResume puts the work off until instantiateItem.
                if (filterFragment.rootView != null) {
                    if (!filterFragment.menuEnabled) {
                        filterFragment.applyFilter();
                    }
                } else {
                    filterFragment.needsResume = true;
                }
            }
            FilterFragment previousPrimary = this.primaryFragment;
            // The page losing focus closes its search if its menu was enabled.
            if (previousPrimary != null && previousPrimary.menuEnabled) {
                previousPrimary.dismissSearch();
            }
            this.primaryFragment = filterFragment;
            this.primaryPosition = position;
        }
    }

    public final int toOriginalPosition(int position) {
        // Out-of-range positions are returned unchanged, e.g. -1 stays -1; with visibleIndices [0,
        // 2], position 1 maps to 2.
        return (position < 0 || position >= this.visibleIndices.size()) ? position : ((Integer) this.visibleIndices.get(position)).intValue();
    }
}
