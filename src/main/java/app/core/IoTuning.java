package app.core;

import android.content.Context;

/**
 * The storage I/O tunables of the SD cards: mode 0 is the I/O scheduler, mode 1 the read-ahead
 * size in KB.
 */
public class IoTuning extends KernelControl {
    /**
     * Indexes 0 and 1 are the two mmc block devices; readAheadPaths follows the same order.
     */
    public static final String[] schedulerPaths = {
            "/sys/block/mmcblk0/queue/scheduler",
            "/sys/block/mmcblk1/queue/scheduler"
    };
    public static final String[] readAheadPaths = {
            "/sys/block/mmcblk0/queue/read_ahead_kb",
            "/sys/block/mmcblk1/queue/read_ahead_kb"
    };
    public final int mode;

    public IoTuning(Context context, int mode) {
        super(context);
        this.mode = mode;
        // Called after mode is set, since getPaths picks the files by mode.
        initForMode();
    }

    @Override
    public String[] getPaths() {
        return mode == 1 ? readAheadPaths : schedulerPaths;
    }

    @Override
    public boolean isSingleFile() {
        return false;
    }

    /**
     * Mode 0 reads the scheduler in use: the bracketed name of the file's text.
     */
    @Override
    public String getValue() {
        String value = super.getValue();
        return mode == 0 ? activeScheduler(value) : value;
    }

    @Override
    public String[] getValues() {
        String[] values = super.getValues();
        if (mode == 0) {
            // Replaces the array's entries in place.
            for (int i = 0; i < values.length; i++) values[i] = activeScheduler(values[i]);
        }
        return values;
    }

    /**
     * The scheduler in use in a scheduler file's text ("noop [cfq]" gives "cfq"), else the text.
     */
    public static String activeScheduler(String text) {
        if (text == null) return null;
        int start = text.indexOf('[');
        // Looks for ']' only after the '['.
        int end = text.indexOf(']', start + 1);
        // Text without brackets is trimmed, e.g. "deadline\n" gives "deadline".
        return start != -1 && end != -1 ? text.substring(start + 1, end) : text.trim();
    }

    @Override
    public String scriptName() {
        return mode == 1 ? "99_at_read_ahead" : "99_at_io_scheduler";
    }
}
