/*
 * Checks that ThemeUtils.loadGroups builds the navigation drawer list from the installed
 * ShortcutProvider. It leaves out entries that fail the provider's requirement check and those
 * that the hidden-items preference names. loadedIds joins the loaded ids into one string, so each
 * case needs only one assertion. tearDown clears the provider and the preference because both are
 * static state that other tests share.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerItemsTest {
    /**
     * Three screens of the app (one unsupported here) and a sibling app that is not installed.
     */
    static final class Screens implements ShortcutProvider {
        @Override
        public ShortcutInfo2[] getAllShortcuts() {
            // Only entries whose requirements field is 0 pass isRequirementFullfilled. The first
            // load expects ids 1 and 2, so ids 3 and 4 are the ones dropped.
            return new ShortcutInfo2[]{
                    new ShortcutInfo2(true, 1, Activity.class, 0, null, null, 0, 0, 0, 0, 0),
                    new ShortcutInfo2(false, 2, Activity.class, 0, "tab", "sysctl", 0, 0, 0, 0, 0),
                    new ShortcutInfo2(false, 3, Activity.class, 0, "tab", "gamma", 64, 0, 0, 0, 0),
                    new ShortcutInfo2(4, "example.other/example.other.Main")};
        }

        @Override
        public Intent getIntentForResult(Context context, ShortcutInfo2 shortcut, int requestCode, Intent data, int resultCode, int cacheXdpi) {
            return null;
        }

        @Override
        public boolean isRequirementFullfilled(Context context, ShortcutInfo2 shortcut) {
            return shortcut.requirements == 0;
        }

        @Override
        public boolean startActivityForShortcut(Activity activity, ShortcutInfo2 shortcut, Intent data) {
            return false;
        }
    }

    @After
    public void tearDown() {
        ThemeUtils.shortcutProvider = null;
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
    }

    private static String loadedIds() {
        // loadGroups refills the static ThemeUtils.groups, so each call reflects the provider and
        // preference in force at that moment.
        ThemeUtils.loadGroups(RuntimeEnvironment.getApplication());
        StringBuilder ids = new StringBuilder();
        for (ShortcutInfo2 info : ThemeUtils.groups) {
            // All ids here are single digits, so plain concatenation stays unambiguous; ids 1 and
            // 2 give "12".
            ids.append(info.id);
        }
        return ids.toString();
    }

    @Test
    public void hiddenScreensAreLeftOutOfTheDrawer() {
        ThemeUtils.shortcutProvider = new Screens();
        assertEquals("12", loadedIds());

        // The preference is a comma-separated id list. Id 7 matches no entry and has no effect,
        // while id 2 removes the second screen and leaves "1".
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", "7,2");
        assertEquals("1", loadedIds());

        // "remove the screen list" hides them all
        AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", "*");
        assertEquals("", loadedIds());
    }
}
