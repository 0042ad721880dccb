/*
 * Drives the tweaks activity under Robolectric and checks three things: which tabs its pager
 * shows, which tab is current, and where the drawer and the help menu item send the user. Every
 * test opens the screen through start(), which builds the activity with an optional tweak id extra
 * and then waits for background tasks. The tests read the pager adapter's visible entries through
 * visibleTabs and shownTab. They share the hidden-tabs and last-screen preferences, and tearDown
 * clears both so one test's tab choice cannot decide where the next test starts.
 */
package lib3c.app.kernel_tweaker.activities;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.core.AppUtils;
import app.core.RootShell2;
import app.core.ShortcutInfo2;
import app.core.TabPagerAdapter;
import app.core.TagEntry;

import ccc71.kt.R;
import ccc71.kt.Settle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the launcher or a shortcut starts it, on the stand-in device (stubs/device).
 */
@RunWith(RobolectricTestRunner.class)
public class at_tweaksTest {
    @Before
    public void setUp() throws Exception {
        // The visible tab list depends on root, so setUp fails here when checkRoot finds none
        // rather than leaving the tab assertions to fail later.
        assertTrue(lib3c_root.checkRoot());
        Settle.tasks(60, 1500); // the application's own start runs in the background
    }

    @After
    public void tearDown() {
        // The first test leaves misc hidden and sysctl as the last screen. Setting both keys to
        // null here keeps a later start(null) from opening on that tab.
        AppUtils.setPref("ui.hidden.tabs.tweaks", null);
        AppUtils.setPref("lastTweaksScreen", null);
    }

    private static at_tweaks start(String tweakId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), at_tweaks.class);
        if (tweakId != null) {
            intent.putExtra("ccc71.at.tweak_id", tweakId);
        }
        // setup() runs create, start and resume, and Settle.tasks then lets tab loading finish
        // before the caller reads the pager.
        at_tweaks activity = Robolectric.buildActivity(at_tweaks.class, intent).setup().get();
        Settle.tasks(60, 1500);
        return activity;
    }

    private static String visibleTabs(at_tweaks activity) {
        ArrayList<String> tags = new ArrayList<>();
        // visibleItems holds only the tabs not hidden through the preference, and the tags are
        // joined with commas, e.g. "oom,sd,mem,entropy,sysctl".
        for (Object entry : ((TabPagerAdapter) activity.viewPager.getAdapter()).visibleItems) {
            tags.add(((TagEntry) entry).tag);
        }
        return String.join(",", tags);
    }

    private static String shownTab(at_tweaks activity) {
        // Indexes the joined tags by the pager's current item, e.g. item 4 of
        // "oom,sd,mem,entropy,sysctl" gives "sysctl". This relies on no tag containing a comma.
        return visibleTabs(activity).split(",")[activity.viewPager.getCurrentItem()];
    }

    @Test
    public void theTabAskedForIsShownUnhiddenAndKeptForTheNextStart() throws Exception {
        // Both misc and sysctl start hidden. Asking for sysctl must unhide only that tab and leave
        // "misc" as the stored value.
        AppUtils.setPref("ui.hidden.tabs.tweaks", "misc|sysctl");
        at_tweaks activity = start("sysctl");
        assertEquals("sysctl", shownTab(activity));
        assertEquals("misc", AppUtils.getPrefs().getString("ui.hidden.tabs.tweaks", null));
        assertFalse(visibleTabs(activity).contains("misc"));

        // the next start, from the launcher, shows the last tab, still visible
        activity = start(null);
        assertEquals("sysctl", shownTab(activity));
        assertFalse(visibleTabs(activity).contains("misc"));
    }

    @Test
    public void theDrawerOpensSettingsAndHelpOpensTheTabsPage() throws Exception {
        at_tweaks activity = start("sysctl");
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        int settings = -1;
        ArrayList<String> screens = new ArrayList<>();
        for (int i = 0; i < drawer.getExpandableListAdapter().getGroupCount(); i++) {
            ShortcutInfo2 item = (ShortcutInfo2) drawer.getExpandableListAdapter().getGroup(i);
            screens.add(item.extraValue);
            if (item.activityClass == lib3c_ui_settings.class) {
                settings = i;
            }
        }
        assertTrue(screens.contains("sysctl") && screens.contains("sd"));
        // The group index found in the loop above serves as both the position and the id of the
        // click.
        drawer.performItemClick(null, settings, settings);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(lib3c_ui_settings.class.getName(), next.getComponent().getClassName());

        // A one-item MenuBuilder supplies a MenuItem carrying the help id, so the handler runs
        // without an inflated options menu.
        activity.onOptionsItemSelected(new MenuBuilder(activity).add(0, R.id.menu_help, 0, ""));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://help.example/wp/?page_id=242", next.getDataString());
    }

    @Test
    public void withoutRootOnlyTheTabsThatNeedNoRootAreShown() throws Exception {
        // su refused as often as the root shell tries it: lib3c_root sees no root
        lib3c_root.rootAvailable = false;
        RootShell2.loadAttempts = 5;
        try {
            assertFalse(lib3c_root.checkRoot());
            // With root refused, exactly these five tabs remain, in pager order.
            assertEquals("oom,sd,mem,entropy,sysctl", visibleTabs(start(null)));
        } finally {
            // the open su shell does not set rootAvailable again: put back what setUp saw
            lib3c_root.rootAvailable = true;
            RootShell2.loadAttempts = 0;
        }
    }
}
