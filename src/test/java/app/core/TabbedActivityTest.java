/*
 * Tests the tab and drawer framework with a minimal TabbedActivity of two tabs, built the way app
 * screens build theirs. One test checks the action bar, the drawer filtered by the hidden-items
 * pref, the tab strip, and that hiding a drawer item or a tab is refused without the manage-tabs
 * purchase. The other checks that the pager adapter maps positions to the right tab after a tab is
 * hidden and a new one is added. Static provider and pref changes are undone after each test.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.kt.R;
import ccc71.kt.Settle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabbedActivityTest {
    /**
     * An empty page fragment that gives both tabs something to instantiate.
     */
    public static class Page extends FilterFragment {
    }

    /**
     * A tabbed screen as the app builds one (see TweaksTabsLoader).
     */
    public static class TwoTabs extends TabbedActivity {
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The layout must be set first, because the pager and strip used below come from it.
            setContentView(R.layout.at_fragment_tabs);
            addTab("one", "One", Page.class, null);
            addTab("two", "Two", Page.class, null);
            // The pager gets its adapter before the strip is bound to it. The first test expects
            // the strip to show one tab per page.
            viewPager.setAdapter(new TabPagerAdapter(this, tabs));
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
            tabStrip.setOnLongClickListener(this);
        }

        @Override
        public String getHelpUrl() {
            // No help page for this screen.
            return null;
        }
    }

    @After
    public void tearDown() {
        // The shortcut provider and the pref are static, app-wide state, so they are reset so that
        // later tests see the defaults.
        ThemeUtils.shortcutProvider = null;
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
    }

    @Test
    public void showsActionBarDrawerAndTabs() throws Exception {
        ThemeUtils.shortcutProvider = new NavDrawerItemsTest.Screens();
        // Hides the screen with id 1, so the drawer should keep only the other supported screen.
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", "1");
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        Settle.rounds(50);

        assertTrue(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertEquals(View.VISIBLE, activity.tabStrip.getVisibility());
        assertEquals(2, activity.tabStrip.tabContainer.getChildCount());
        // the drawer lists the supported screens less the hidden one
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        // One group is left, and it is the screen with id 2.
        assertEquals(1, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(2, ((ShortcutInfo2) drawer.getExpandableListAdapter().getGroup(0)).id);

        // hiding from the drawer or the tabs needs the manage-tabs purchase, which is not made
        // (until billing has connected, ProLicense counts every feature as enabled)
        ProLicense.initBilling(activity, null);
        // Lets billing connect. From then on, features that were not bought count as disabled.
        Settle.rounds(50);
        activity.contextNavTab = (ShortcutInfo2) drawer.getExpandableListAdapter().getGroup(0);
        // Asks to hide the drawer item without the purchase. The hidden-items pref must still read
        // just "1".
        activity.onContextItemSelected(new MenuBuilder(activity).add(0, R.id.menu_hide_item, 0, ""));
        assertEquals("1", AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null));
        // The long click is consumed (true), yet no tab is hidden: the pager keeps two pages and
        // no hidden-tabs pref is written.
        assertTrue(activity.onLongClick(activity.tabStrip.tabContainer.getChildAt(1)));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertNull(AppUtils.getPrefs().getString("ui.hidden.tabs.tweaks", null));
    }

    @Test
    public void aTabAddedWhileAnEarlierOneIsHiddenGetsItsOwnPage() throws Exception {
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        Settle.rounds(50);
        TabPagerAdapter adapter = (TabPagerAdapter) activity.viewPager.getAdapter();
        // Hiding the first tab leaves only "two" visible after the rebuild. The tab added next is
        // therefore at list index 2 but at visible position 1.
        activity.tabs.get(0).hidden = true;
        adapter.rebuildVisible();
        adapter.addItem(new TagEntry("three", "Three", Page.class, null));

        // Position 1 must map to the new tab's id 2, not to an id that "two" already has.
        assertEquals(2, adapter.getItemId(1));
        adapter.rebuildVisible();
        // A second rebuild must still show "two" and "three", with "Three" as the title at
        // position 1.
        assertEquals(2, adapter.getCount());
        assertEquals("Three", adapter.getPageTitle(1));
    }
}
