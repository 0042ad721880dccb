/*
 * Handles taps on a calendar grid and updates the adapter's shared selectedDays list according to
 * calendarType. Mode 0 replaces the selection with the tapped day, 1 moves a single selected day,
 * 2 toggles days one by one, and 3 builds a range out from an anchor day. Modes 1 to 3 ignore days
 * outside the listener's month, outside the min and max bounds, or listed as disabled, and they
 * repaint day labels through AppPreferences as they change the list. Any other calendarType does
 * nothing.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public final class DayClickListener implements android.widget.AdapterView.OnItemClickListener {
  public final CalendarPicker adapter;
  public final AlarmSpec config;
  public final int month;

  public DayClickListener(CalendarPicker adapter, AlarmSpec config, int month) {
    this.adapter = adapter;
    this.config = config;
    // Any negative month, such as -1, becomes 11, the last zero-based Calendar month.
    this.month = month < 0 ? 11 : month;
  }

  /**
   * Both bounds are inclusive, so a day equal to minimumDate or maximumDate passes. A null bound
   * means there is no limit on that side.
   */
  public final boolean isSelectable(GregorianCalendar cell) {
    return cell.get(GregorianCalendar.MONTH) == month &&
        (config.minimumDate == null || !cell.before(config.minimumDate)) &&
        (config.maximumDate == null || !cell.after(config.maximumDate));
  }

  public final void refreshCell(CalendarViewHolder cell) {
    // Undoes a selected look by passing today's date, after Prefs.resetTime, to the color helper
    // together with the cell's own date and view.
    Calendar today = Calendar.getInstance();
    Prefs.resetTime(today);
    AppPreferences.setCurrentMonthDayColors(cell.calendar, today, (TextView)cell.view, config);
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    TextView label;
    CalendarViewHolder cell;
    GregorianCalendar date = new GregorianCalendar();
    Date parseDate = (Date) adapterView.getItemAtPosition(position);
    date.setTime(parseDate);
    switch (config.calendarType) {
      // Mode 0 swaps in the tapped day without the month, bound or disabled checks, and without
      // recoloring any label.
      case 0:
        cell = new CalendarViewHolder(v, date);
        adapter.state.selectedDays.clear();
        adapter.state.selectedDays.add(cell);
        break;
      case 2:
        label = (TextView)v.findViewById(R.id.dayLabel);
        if (!isSelectable(date) || config.disabledDays.contains(date)) {
          break;
        }
        cell = new CalendarViewHolder(label, date);
        // An already selected day gets its normal colors back, and any other day is painted
        // selected. updateSelection is then called with the new holder in both cases.
        if (adapter.state.selectedDays.contains(cell)) {
          refreshCell(cell);
        }
        else {
          AppPreferences.setSelectedDayColors(label, config);
        }
        adapter.updateSelection(cell);
        break;
      case 3:
        label = (TextView)v.findViewById(R.id.dayLabel);
        if (!isSelectable(date) || config.disabledDays.contains(date)) {
          break;
        }
        // the same list is checked again after each step, so a reset to one cell continues as a range
        ArrayList selected = adapter.state.selectedDays;
        // More than one selected day means a finished range, so every old cell is restored and the
        // tapped day becomes the new anchor.
        if (selected.size() > 1) {
          ListUtils cells = ListUtils.of(adapter.state.selectedDays);
          while (cells.iterator.hasNext()) {
            refreshCell((CalendarViewHolder) cells.iterator.next());
          }
          AppPreferences.setSelectedDayColors(label, config);
          cell = new CalendarViewHolder(label, date);
          adapter.state.selectedDays.clear();
          adapter.state.selectedDays.add(cell);
        }
        if (selected.size() == 1) {
          cell = (CalendarViewHolder) adapter.state.selectedDays.get(0);
          Calendar first = cell.calendar;
          List<Calendar> toRemove;
          // The arguments are ordered earlier-first, so the same span is produced whichever side
          // of the anchor was tapped.
          if (date.before(first)) {
            toRemove = CommonUtils.daysBetween(date.getTime(), first.getTime());
          }
          else {
            toRemove = CommonUtils.daysBetween(first.getTime(), date.getTime());
          }
          // Each day in the span that passes the DelayedAction filter is handed to
          // updateSelection.
          ListUtils days = ListUtils.of(toRemove).filter(new DelayedAction(this, 3));
          while (days.iterator.hasNext()) {
            Calendar cal = (Calendar) days.iterator.next();
            adapter.updateSelection(new CalendarViewHolder(cal));
          }
          Calendar last = cell.calendar;
          if (date.before(last)) {
            toRemove = CommonUtils.daysBetween(date.getTime(), last.getTime());
          }
          else {
            toRemove = CommonUtils.daysBetween(last.getTime(), date.getTime());
          }
          // This check decides whether the tapped end is added. A maxSelection of 0 means no cap.
          // For example, with 5 days in the span and maxSelection 6, sizeAfter is 6, which is not
          // below 6, so the tapped day is not added.
          int sizeAfter = toRemove.size() + 1;
          int max = config.maxSelection;
          if (max == 0 || sizeAfter < max) {
            AppPreferences.setSelectedDayColors(label, config);
            cell = new CalendarViewHolder(label, date);
            adapter.updateSelection(cell);
            adapter.notifyDataSetChanged();
          }
        }
        // When nothing was selected, the tapped day becomes the lone anchor of a new range.
        if (selected.isEmpty()) {
          AppPreferences.setSelectedDayColors(label, config);
          cell = new CalendarViewHolder(label, date);
          adapter.state.selectedDays.clear();
          adapter.state.selectedDays.add(cell);
        }
        break;
      case 1:
        // get(0) needs at least one selected day to exist; the null check covers only a null
        // entry.
        cell = (CalendarViewHolder) adapter.state.selectedDays.get(0);
        label = (TextView)v.findViewById(R.id.dayLabel);
        // Tapping the day that is already selected, or a day that fails the checks, keeps the
        // current selection.
        if (cell == null || date.equals(cell.calendar) || !isSelectable(date) || config.disabledDays.contains(date)) {
          break;
        }
        AppPreferences.setSelectedDayColors(label, config);
        CalendarViewHolder newCell = new CalendarViewHolder(label, date);
        adapter.state.selectedDays.clear();
        adapter.state.selectedDays.add(newCell);
        refreshCell(cell);
        adapter.notifyDataSetChanged();
        break;
    }
  }
}
