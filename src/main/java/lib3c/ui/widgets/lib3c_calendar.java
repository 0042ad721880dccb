package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import app.core.PageChangeCallback;

import com.applandeo.materialcalendarview.CalendarView;

/**
 * The app's calendar: it listens to its own paging in both directions and redraws for the month
 * shown.
 */
public class lib3c_calendar extends CalendarView implements PageChangeCallback {

    public lib3c_calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both fields take this same calendar, so paging either way reaches onMonthChanged.
        h.y = this;
        h.z = this;
    }

    /**
     * This only invalidates, so the next draw uses the month now shown and nothing else is reset.
     */
    public void onMonthChanged() {
        invalidate();
    }
}
