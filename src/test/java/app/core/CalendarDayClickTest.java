/*
 * Checks two parts of the calendar picker against June days built by one helper. The first test
 * clicks two days of a range and expects the days between them to be selected, with the disabled
 * day skipped. The second binds one cell through CalendarDayAdapter.getView and expects the label
 * to show the day number and the event icon to become visible.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarDayClickTest {

    private static Calendar june(int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so every built day is at midnight and days compare
        // by date alone.
        calendar.clear();
        calendar.set(2026, Calendar.JUNE, day);
        return calendar;
    }

    @Test
    public void rangeSelectsBothEndsAndTheDaysBetweenThatAreNotDisabled() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmSpec spec = new AlarmSpec();
        spec.context = context;
        spec.calendarType = 3;
        // June 5 lies inside the clicked range but is disabled, so it must be left out of the
        // selection.
        spec.disabledDays.add(june(5));
        ArrayList days = new ArrayList();
        for (int day = 1; day <= 10; day++) {
            days.add(june(day).getTime());
        }
        CalendarPicker picker = new CalendarPicker(spec);
        GridView grid = new GridView(context);
        grid.setAdapter(new CalendarDayAdapter(picker, context, spec, days, Calendar.JUNE));
        DayClickListener listener = new DayClickListener(picker, spec, Calendar.JUNE);
        TextView label = new TextView(context);
        label.setId(R.id.dayLabel);

        // Positions 1 and 6 index the days list, giving June 2 and June 7. The label view is
        // passed as the clicked cell.
        listener.onItemClick(grid, label, 1, 1);
        listener.onItemClick(grid, label, 6, 6);

        ArrayList selected = new ArrayList();
        for (Object cell : spec.selectedDays) {
            selected.add(((CalendarViewHolder) cell).calendar.get(Calendar.DAY_OF_MONTH));
        }
        // The order of selection is not asserted, so the day numbers are sorted first: 2 and 7 are
        // the ends, 3, 4 and 6 lie between them, and 5 is skipped.
        selected.sort(null);
        assertEquals("[2, 3, 4, 6, 7]", selected.toString());
    }

    @Test
    public void aDayWithAnEventShowsTheEventIcon() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmSpec spec = new AlarmSpec();
        spec.context = context;
        spec.iconsEnabled = true;
        spec.eventDays = new ArrayList();
        spec.eventDays.add(june(3));
        ArrayList days = new ArrayList();
        days.add(june(3).getTime());
        LinearLayout cell = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setId(R.id.dayLabel);
        cell.addView(label);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.dayIcon);
        // The icon starts hidden, so a visible icon afterwards shows that getView turned it on.
        icon.setVisibility(View.GONE);
        cell.addView(icon);
        GridView grid = new GridView(context);

        // Passing the prepared cell as the convert view lets the test inspect the same label and
        // icon that getView fills.
        new CalendarDayAdapter(new CalendarPicker(spec), context, spec, days, Calendar.JUNE).getView(0, cell, grid);

        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("3", label.getText().toString());
    }
}
