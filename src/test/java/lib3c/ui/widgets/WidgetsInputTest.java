package lib3c.ui.widgets;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
        int[] reported = { Integer.MIN_VALUE };
        // The filter stands for a device that only takes even values.
        bar.valueFilter = (source, value) -> value & ~1;
        bar.setOnValueChanged((source, value) -> reported[0] = value);

        bar.applyValue(7);
        long deadline = System.currentTimeMillis() + 5000;
        while (reported[0] == Integer.MIN_VALUE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the listener is told the value applied, not the one asked for
        assertEquals(6, reported[0]);
        assertEquals(6, bar.value);
        assertEquals(26, bar.seekBar.getProgress());
        assertEquals("6 db", bar.valueView.getText().toString());
    }

    @Test
    public void pickedEntryIsSelectedAndReported() {
        lib3c_drop_down dropDown = new lib3c_drop_down(activity);
        activity.setContentView(dropDown);
        dropDown.setEntries(new String[] { "4 MB", "16 MB", "64 MB" });
        dropDown.setSelected(2);
        int[] reported = { -1 };
        dropDown.setOnItemSelectedListener((spinner, position) -> {
            assertSame(dropDown, spinner);
            reported[0] = position;
        });

        dropDown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) dropDown.popupWindow.getContentView();
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reported[0]);
        assertEquals("16 MB", dropDown.getSelectedEntry());
        assertEquals("16 MB", dropDown.getText().toString());
        assertNull(dropDown.popupWindow);
    }
}
