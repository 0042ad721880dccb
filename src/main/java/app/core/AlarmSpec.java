package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The settings of a calendar of scheduled days: the schedules shown and whether they repeat, the
 * day layout, events, date range, selection mode (0: none), disabled and selected days, and colors
 * (0 for the default).
 */
public class AlarmSpec {
    public List schedules;
    public boolean repeat;
    public Context context;
    public int itemLayout;
    public List eventDays;
    public boolean iconsEnabled;
    public Calendar minimumDate;
    public Calendar maximumDate;
    public int calendarType;
    public int maxSelection;
    /**
     * Starts as an empty list; callers may replace it.
     */
    public List disabledDays = new ArrayList();
    /**
     * Final: filled and cleared in place, never replaced.
     */
    public final ArrayList selectedDays = new ArrayList();
    public int disabledDayColor;
    public int outOfRangeDayColor;
}
