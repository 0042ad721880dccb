/*
 * Drives BootToggleFragment's on-boot menu item through its states, using a Toggle subclass that
 * stores the applied state in a field. setUp requires root, marks the app state as initialized
 * with three boot states, and attaches the fragment to a live activity. Each tap builds a fresh
 * menu, selects the item and lets pending work settle. Only then are the stored state and the
 * item's title read.
 */
package app.core;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import ccc71.kt.R;
import ccc71.kt.Settle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib3c.lib3c_root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BootToggleFragmentTest {
    /**
     * A tab whose boot setting is kept in a field: getStateLabel applies a state, getStateCount
     * reads it (negative when the applied settings are out of date).
     */
    public static class Toggle extends BootToggleFragment {
        public int stored;

        @Override
        public int getStateCount() {
            return stored;
        }

        @Override
        public int getStateLabel(int state) {
            stored = state;
            return state;
        }
    }

    AppCompatActivity activity;
    Toggle toggle;

    @Before
    public void setUp() {
        assertTrue(lib3c_root.checkRoot());
        // a device with init.d: three states
        AppState.initialized = true;
        AppState.threeStates = true;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        toggle = new Toggle();
        activity.getSupportFragmentManager().beginTransaction().add(toggle, "boot").commitNow();
    }

    private CharSequence title() {
        // The title is read from a freshly created menu, so it reflects the fragment's state at
        // the moment of the call.
        MenuBuilder menu = new MenuBuilder(activity);
        toggle.onCreateOptionsMenu(menu, activity.getMenuInflater());
        return menu.findItem(R.id.menu_on_boot).getTitle();
    }

    private void tap() throws InterruptedException {
        MenuBuilder menu = new MenuBuilder(activity);
        toggle.onCreateOptionsMenu(menu, activity.getMenuInflater());
        MenuItem item = menu.findItem(R.id.menu_on_boot);
        assertTrue(toggle.onOptionsItemSelected(item));
        // Lets the work started by the tap finish before the test reads stored or the title.
        Settle.rounds(25);
    }

    @Test
    public void cyclesOffOnInitd() throws Exception {
        toggle.refreshState();
        Settle.rounds(25);
        // stored starts at 0, so the untouched tab shows the plain apply-on-boot title.
        assertEquals(activity.getString(R.string.ab_apply_boot), title());

        // With three states, each tap advances the state from 0 to 1, then to 2, then back to 0.
        tap();
        assertEquals(1, toggle.stored);
        assertEquals(activity.getString(R.string.ab_apply_boot_on), title());
        tap();
        assertEquals(2, toggle.stored);
        assertEquals(activity.getString(R.string.ab_apply_boot_init), title());
        tap();
        assertEquals(0, toggle.stored);

        // two states without init.d: on goes back to off
        toggle.cyclesThreeStates = false;
        // bootState is set directly to 1 so the two-state cycle starts from on.
        toggle.bootState = 1;
        tap();
        assertEquals(0, toggle.stored);
    }

    @Test
    public void outOfDateSettingsAskForAnUpdate() throws Exception {
        // A negative count marks the applied settings as out of date. refreshState is expected to
        // treat this as state 1 and show the update title.
        toggle.stored = -1;
        toggle.refreshState();
        Settle.rounds(25);
        assertEquals(1, toggle.bootState);
        assertEquals(activity.getString(R.string.ab_apply_boot_update), title());
        // a tap re-applies the same state
        tap();
        assertEquals(1, toggle.stored);
        assertEquals(activity.getString(R.string.ab_apply_boot_on), title());
    }
}
