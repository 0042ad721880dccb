package app.core;

/**
 * Stand-in for applandeo's calendar page adapter (minified, not in the served library): the
 * calendar's settings, which hold its selected days; a tapped day is selected or unselected.
 */
public final class CalendarPicker {
    public final AlarmSpec state;

    public CalendarPicker(AlarmSpec state) {
        this.state = state;
    }

    public void updateSelection(CalendarViewHolder day) {
        if (!state.selectedDays.remove(day)) {
            state.selectedDays.add(day);
        }
    }

    /**
     * Unlike a real adapter, this refreshes no views.
     */
    public void notifyDataSetChanged() {
    }
}
