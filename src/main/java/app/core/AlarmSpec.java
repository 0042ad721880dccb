package app.core;

import java.util.List;

/**
 * The settings of a calendar of scheduled days: the schedules shown and whether they repeat.
 */
public class AlarmSpec {
    public List schedules;
    public boolean repeat;
}
