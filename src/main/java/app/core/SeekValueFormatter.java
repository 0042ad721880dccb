package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

public interface SeekValueFormatter {
    /**
     * Returns a custom value for the given progress of the seek bar.
     * @param source the seek bar
     * @param progress the progress
     * @return the custom progress value
     */
    public int format(lib3c_seek_value_bar source, int progress);
}
