/*
 * A seek value bar whose unit is mV. setMV applies a value as if the user chose it, so the value
 * is filtered, shown and then reported.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A seek value bar in millivolts.
 */
public class lib3c_voltage_bar extends lib3c_seek_value_bar {
    public lib3c_voltage_bar(Context context) {
        this(context, null);
    }

    public lib3c_voltage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUnit("mV");
    }

    public void setMV(int mv) {
        applyValue(mv);
    }
}
