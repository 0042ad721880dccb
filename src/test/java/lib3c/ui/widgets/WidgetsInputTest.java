/*
 * Tests the input widgets on a plain Activity. The cases are the seek value bar filtering, showing
 * and reporting an applied value, and the tab strip following the view pager. They also cover the
 * search view closing replaced suggestion cursors, the raw button keeping left and right icons,
 * and the drop-down selecting and reporting a pick. JUnit creates a fresh instance for each test,
 * so each one gets its own activity and content view.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;

import ccc71.kt.Settle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetsInputTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void appliedValueIsFilteredShownAndReported() throws Exception {
        lib3c_seek_value_bar bar = new lib3c_seek_value_bar(activity);
        bar.setUnit("db");
        bar.setValueRange(-20, 20);
        bar.setValue(0);
        // Integer.MIN_VALUE marks "not reported yet", since every value in the -20..20 range could
        // be a real report.
        int[] reported = { Integer.MIN_VALUE };
        // The filter stands for a device that only takes even values.
        bar.valueFilter = (source, value) -> value & ~1;
        bar.setOnValueChanged((source, value) -> reported[0] = value);

        // The report does not come back at once: the loop polls every 10 ms for up to five
        // seconds, idling the main looper so a report posted there can run.
        bar.applyValue(7);
        long deadline = System.currentTimeMillis() + 5000;
        while (reported[0] == Integer.MIN_VALUE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the listener is told the value applied, not the one asked for
        assertEquals(6, reported[0]);
        assertEquals(6, bar.value);
        // Progress counts from the range minimum: 6 - (-20) = 26.
        assertEquals(26, bar.seekBar.getProgress());
        // The shown text is the applied value, a space, then the unit.
        assertEquals("6 db", bar.valueView.getText().toString());
    }

    @Test
    public void eachPageHasItsTabAndEachTabItsWidth() throws Exception {
        lib3c_view_pager pager = new lib3c_view_pager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // the first page has no title
                return position == 0 ? null : position == 1 ? "CPU" : "Storage and memory";
            }
        });
        lib3c_pager_tab_strip strip = new lib3c_pager_tab_strip(activity);
        strip.setViewPager(pager);
        // setViewPager builds one tab per page, so child 2 is the third page's tab, and clicking
        // it moves the pager there.
        strip.tabContainer.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        // a strip wider than its tabs stretches each one from its own width
        strip.setPadding(0, 0, 100, 0);
        activity.setContentView(strip);
        Settle.rounds(10);
        // The "CPU" tab stays narrower than the long title's tab, which shows the spare width is
        // added to each tab's own width rather than making all tabs equal.
        assertTrue(strip.tabContainer.getChildAt(1).getWidth() < strip.tabContainer.getChildAt(2).getWidth());
    }

    @Test
    public void typingOnClosesTheSuggestionsItReplaces() {
        lib3c_search_view search = new lib3c_search_view(activity);
        search.updateSuggestions("c");
        Cursor first = search.getSuggestionsAdapter().getCursor();
        // The new query puts a new cursor in the adapter, and the replaced one must be closed.
        search.updateSuggestions("cp");
        assertTrue(first.isClosed());
        // Releases what the search view still holds, including its current cursor.
        search.releaseResources();
    }

    @Test
    public void leftAndRightIconsStay() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableLeft, "@drawable/content_save")
                .addAttribute(android.R.attr.drawableRight, "@drawable/content_paste").build();
        // In the relative array, index 0 is start and 2 is end, which are left and right in a
        // left-to-right layout.
        Drawable[] icons = new lib3c_raw_button(activity, attrs).getCompoundDrawablesRelative();
        assertNotNull(icons[0]);
        assertNotNull(icons[2]);

        lib3c_raw_button button = new lib3c_raw_button(activity);
        // Set after construction through the left slot, and read back from the relative start
        // slot.
        button.setCompoundDrawablesWithIntrinsicBounds(new ColorDrawable(Color.RED), null, null, null);
        assertNotNull(button.getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void pickedEntryIsSelectedAndReported() {
        lib3c_drop_down dropDown = new lib3c_drop_down(activity);
        activity.setContentView(dropDown);
        dropDown.setEntries(new String[] { "4 MB", "16 MB", "64 MB" });
        // Starting at 2 makes picking row 1 a real change of selection.
        dropDown.setSelected(2);
        int[] reported = { -1 };
        dropDown.setOnItemSelectedListener((spinner, position) -> {
            assertSame(dropDown, spinner);
            reported[0] = position;
        });

        dropDown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // popupWindow is set while the list is open, and its content view is the ListView of
        // entries.
        ListView list = (ListView) dropDown.popupWindow.getContentView();
        assertEquals(3, list.getCount());
        // A null view is passed, so the click handler must work from the position and id alone.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reported[0]);
        assertEquals("16 MB", dropDown.getSelectedEntry());
        assertEquals("16 MB", dropDown.getText().toString());
        // The popup field is cleared after a pick, so it is null once the list has closed.
        assertNull(dropDown.popupWindow);
    }
}
