package app.core;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Arrays;

import lib3c.ui.widgets.lib3c_pager_tab_strip;
import lib3c.ui.widgets.lib3c_view_pager;

/**
 * A drawer activity whose screen is a row of tabs over a pager. Tabs the user hid stay in the list
 * but are not shown; a long press on a tab hides it.
 */
public abstract class TabbedActivity extends NavBarActivity implements TabbedActivityHost, ViewPager.OnPageChangeListener, View.OnLongClickListener {
    public final ArrayList<TagEntry> tabs = new ArrayList<>();
    public lib3c_view_pager viewPager;
    public lib3c_pager_tab_strip tabStrip;
    public String[] hiddenTabs = new String[0];

    /**
     * The pager and its tab strip are found in each new content.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewPager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.pager_tab_strip);
    }

    public final void addTab(String tag, String title, Class<?> cls, Bundle args) {
        TagEntry entry = new TagEntry(tag, title, cls, args);
        // The hidden state is read from hiddenTabs when the tab is added, so hiddenTabs must be
        // loaded before addTab.
        entry.hidden = Arrays.asList(hiddenTabs).contains(tag);
        tabs.add(entry);
    }

    /**
     * Marks the tabs named in hiddenTabs hidden (and the others shown), then updates the pager.
     */
    public final void applyHiddenTabs() {
        for (TagEntry entry : tabs) {
            entry.hidden = Arrays.asList(hiddenTabs).contains(entry.tag);
        }
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        // The visible list is rebuilt before notifyDataSetChanged so the pager's count matches;
        // the strip is refilled after.
        if (adapter instanceof TabPagerAdapter) {
            ((TabPagerAdapter) adapter).rebuildVisible();
            adapter.notifyDataSetChanged();
            if (tabStrip != null) {
                tabStrip.populateTabs();
            }
        }
    }

    /**
     * Shows the tab with this tag, when it is one of the visible tabs.
     */
    public final void selectTab(String tag) {
        if (tag == null || viewPager == null) {
            return;
        }
        // Positions count only visible tabs, as the pager shows them; a hidden or unknown tag
        // changes nothing.
        int position = 0;
        for (TagEntry entry : tabs) {
            if (entry.hidden) {
                continue;
            }
            if (entry.tag.equals(tag)) {
                viewPager.setCurrentItem(position);
                return;
            }
            position++;
        }
    }

    /**
     * Each tab has its own menu items.
     */
    @Override
    public void onPageSelected(int position) {
        invalidateOptionsMenu();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hides the long-pressed tab, with the manage-tabs purchase, as long as another tab stays
     * visible.
     */
    @Override
    public boolean onLongClick(View view) {
        if (tabStrip == null) {
            return false;
        }
        // The strip's children are taken to follow the visible tabs in order.
        int position = tabStrip.indexOfChild(view);
        ArrayList<TagEntry> visible = new ArrayList<>();
        for (TagEntry entry : tabs) {
            if (!entry.hidden) {
                visible.add(entry);
            }
        }
        // The last visible tab is never hidden.
        if (position < 0 || position >= visible.size() || visible.size() < 2) {
            return false;
        }
        if (InAppPurchaseDialog.checkPurchased(this, ProLicense.createInAppsHandler().getManageTabsID())) {
            ArrayList<String> hidden = new ArrayList<>(Arrays.asList(hiddenTabs));
            hidden.add(visible.get(position).tag);
            hiddenTabs = hidden.toArray(new String[0]);
            // Saved joined by "|", so a tag must not contain "|".
            AppUtils.setPref("ui.hidden.tabs.tweaks", String.join("|", hiddenTabs));
            applyHiddenTabs();
        }
        // The press counts as handled even when the purchase is missing and nothing is hidden.
        return true;
    }
}
