/*
 * Callback that receives a seek value bar together with its new integer value.
 */
package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

public interface SeekValueListener {
    void onValueChanged(final lib3c_seek_value_bar parent, int value);
}
