// Stand-in for applandeo's CalendarView as the build the app was made with has it: its context (a),
// header (e), current page (f), pager (g) and properties (h) under their minified names. The served
// material-calendar-view keeps these private under other names.
package com.applandeo.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.PageChangeCallback;

import java.util.Calendar;

public class CalendarView extends LinearLayout {
    public final Context a;
    public final TextView e;
    public int f;
    public final ViewPager g;
    public final Properties h = new Properties();

    /**
     * attrs is ignored, though the library's view reads its styled attributes.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        a = context;
        e = new TextView(context);
        g = new ViewPager(context);
        addView(e);
        addView(g);
    }

    /**
     * The first shown month (v), the minimum (w) and maximum (x) dates, and the previous (y) and
     * forward (z) page listeners.
     */
    public static final class Properties {
        public final Calendar v = Calendar.getInstance();
        public Calendar w;
        public Calendar x;
        public PageChangeCallback y;
        public PageChangeCallback z;
    }
}
