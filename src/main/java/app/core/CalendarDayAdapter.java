/*
 * Renders each Date of a calendar picker's grid as a day cell showing its day of month, an
 * optional event icon and colours. The colours depend on whether the day is in the shown month and
 * inside the allowed date range, whether it is selected in the owner's state, and whether it is
 * disabled. When a selected day is drawn, its stored CalendarViewHolder is pointed at the cell's
 * label.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class CalendarDayAdapter extends ArrayAdapter {
    public final int firstMonth;
    public final CalendarPicker owner;
    public final Calendar today;
    public final AlarmSpec settings;
    public final LayoutInflater inflater;

    public CalendarDayAdapter(CalendarPicker picker, Context context, AlarmSpec alarmSpec, ArrayList days, int monthIndex) {
        super(context, alarmSpec.itemLayout, days);
        Calendar cal = Calendar.getInstance();
        // today holds the result of Prefs.resetTime and is passed to setCurrentMonthDayColors for
        // every in-month day.
        Prefs.resetTime(cal);
        this.today = cal;

        this.owner = picker;
        this.settings = alarmSpec;
        // A negative month index maps to 11 (Calendar.DECEMBER), so cells are then compared
        // against that month.
        this.firstMonth = ((monthIndex < 0) ? 11 : monthIndex);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlarmSpec settings = this.settings;
        View view = convertView;
        // A new cell is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            view = this.inflater.inflate(settings.itemLayout, parent, false);
        }
        TextView textView = view.findViewById(R.id.dayLabel);
        ImageView imageView = view.findViewById(R.id.dayIcon);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime((Date) getItem(position));
        // The icon is hidden when there is no eventDays list or icons are disabled. Otherwise it
        // is made visible when filtering eventDays for this calendar yields a first match.
        if (imageView != null) {
            List list = settings.eventDays;
            if (list != null && settings.iconsEnabled) {
                Object event = ListQuery.of(list).filter(new MappingFunction(calendar)).first().value;
                if (event != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
        // Any day whose Calendar.MONTH differs from firstMonth takes the out-of-range colours
        // below, whatever its date.
        boolean fromDifferentMonth = calendar.get(Calendar.MONTH) != this.firstMonth;
        // day of the shown month and inside the allowed date range
        if (!fromDifferentMonth && ((settings.minimumDate == null || !calendar.before(settings.minimumDate)) && (settings.maximumDate == null || !calendar.after(settings.maximumDate)))) {
            // The plain path is taken when calendarType is 0 or the day is not in selectedDays.
            // Membership is checked through a CalendarViewHolder that wraps this calendar.
            if (settings.calendarType == 0 || calendar.get(Calendar.MONTH) != this.firstMonth || !this.owner.state.selectedDays.contains(new CalendarViewHolder(calendar))) {
                if (settings.disabledDays.contains(calendar)) {
                    // A disabledDayColor of 0 falls back to the nextMonthDayColor resource.
                    AppPreferences.setDayColors(textView, settings.disabledDayColor == 0 ? ContextCompat.getColor(settings.context, R.color.nextMonthDayColor) : settings.disabledDayColor, 0, R.drawable.background_transparent);
                } else {
                    // verifySchedule runs for the day before the current-month colours are
                    // applied.
                    AppUtils2.verifySchedule(calendar, settings);
                    AppPreferences.setCurrentMonthDayColors(calendar, this.today, textView, settings);
                }
            } else {
                // The selected entry for this day is re-pointed at the label that now shows it, so
                // it follows recycled views.
                Object item = ListQuery.of(this.owner.state.selectedDays).filter(new DelayedAction(calendar, 0)).first().value;
                if (item != null) {
                    CalendarViewHolder holder = (CalendarViewHolder) item;
                    holder.view = textView;
                }
                AppPreferences.setSelectedDayColors(textView, settings);
            }
        } else {
            // An outOfRangeDayColor of 0 falls back to the same nextMonthDayColor resource.
            AppPreferences.setDayColors(textView, settings.outOfRangeDayColor == 0 ? ContextCompat.getColor(settings.context, R.color.nextMonthDayColor) : settings.outOfRangeDayColor, 0, R.drawable.background_transparent);
        }

        // Only the day-of-month number is shown, for example 7 for any seventh day.
        textView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        return view;
    }
}
