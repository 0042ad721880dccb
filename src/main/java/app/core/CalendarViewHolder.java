/*
 * Pairs a Calendar with an optional view, and compares holders by their calendars alone.
 */
package app.core;

import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarViewHolder {
    public final Calendar calendar;
    public View view;

    public CalendarViewHolder(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Also counts as equal to a bare Calendar with the same value. The view is ignored, and any
     * other type falls back to identity.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof CalendarViewHolder) {
            return this.calendar.equals(((CalendarViewHolder) other).calendar);
        }
        if (other instanceof Calendar) {
            return this.calendar.equals(other);
        }
        return super.equals(other);
    }

    public CalendarViewHolder(View view, GregorianCalendar calendar) {
        this.view = view;
        this.calendar = calendar;
    }
}
