/*
 * Keeps a CalendarView's month header and page callbacks in step with page selection. The month
 * shown on a page is the calendar in h.v advanced by the page position in months. If that month
 * falls before the month of h.w or after the month of h.x, g is moved one page back toward the
 * range and nothing else changes. Otherwise the header text is set, the callback in h.z or h.y
 * fires depending on whether the position rose or fell compared with f, and f then takes the new
 * position.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;

import com.applandeo.materialcalendarview.CalendarView;

import java.util.Calendar;

import lib3c.ui.widgets.lib3c_calendar;

public final class CalendarPageListener implements ViewPager.OnPageChangeListener {
    public final CalendarView calendarView;

    public CalendarPageListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        CalendarView calendarView = this.calendarView;
        // Cloned so that adding months leaves h.v itself unchanged; with h.v in January and
        // position 3, the page month is April.
        Calendar calendar = (Calendar) calendarView.h.v.clone();
        calendar.add(Calendar.MONTH, position);
        Calendar minimumDate = calendarView.h.w;
        boolean corrected = false;
        boolean beforeMinimum;
        if (minimumDate == null) {
            beforeMinimum = false;
        } else {
            // Both sides are truncated to midnight on day 1, so only month and year are compared;
            // a minimum on the 20th still allows that whole month.
            Calendar minimumMonth = (Calendar) minimumDate.clone();
            Prefs.resetTime(minimumMonth);
            minimumMonth.set(Calendar.DAY_OF_MONTH, 1);
            Calendar pageMonth = (Calendar) calendar.clone();
            Prefs.resetTime(pageMonth);
            pageMonth.set(Calendar.DAY_OF_MONTH, 1);
            beforeMinimum = pageMonth.before(minimumMonth);
        }
        // pages outside the allowed range bounce back to the neighbouring page
        if (beforeMinimum) {
            calendarView.g.setCurrentItem(position + 1);
            corrected = true;
        } else {
            Calendar maximumDate = calendarView.h.x;
            boolean afterMaximum;
            if (maximumDate == null) {
                afterMaximum = false;
            } else {
                Calendar maximumMonth = (Calendar) maximumDate.clone();
                Prefs.resetTime(maximumMonth);
                maximumMonth.set(Calendar.DAY_OF_MONTH, 1);
                Calendar pageMonth = (Calendar) calendar.clone();
                Prefs.resetTime(pageMonth);
                pageMonth.set(Calendar.DAY_OF_MONTH, 1);
                afterMaximum = pageMonth.after(maximumMonth);
            }
            if (afterMaximum) {
                calendarView.g.setCurrentItem(position - 1);
                corrected = true;
            }
        }
        // A rejected page leaves the header, the callbacks and f alone, so f still holds the last
        // accepted position.
        if (!corrected) {
            calendarView.e.setText(Prefs.formatMonthYear(calendarView.a, calendar));
            // The direction comes from comparing with f; an equal position fires neither callback.
            if (position > calendarView.f) {
                PageChangeCallback forwardCallback = calendarView.h.z;
                // Both callbacks are cast to lib3c_calendar before onMonthChanged is called, so
                // whichever is set must be of that type.
                if (forwardCallback != null) {
                    ((lib3c_calendar) forwardCallback).onMonthChanged();
                }
            }
            if (position < calendarView.f) {
                PageChangeCallback previousCallback = calendarView.h.y;
                if (previousCallback != null) {
                    ((lib3c_calendar) previousCallback).onMonthChanged();
                }
            }
            calendarView.f = position;
        }
    }
}
