/*
 * An AppCompatCheckBox subclass with only the two usual constructors.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box.
 */
public class lib3c_check_box extends AppCompatCheckBox {
    /**
     * For creating the check box in code.
     */
    public lib3c_check_box(Context context) {
        super(context);
    }

    /**
     * Used when inflating from a layout, with its XML attributes.
     */
    public lib3c_check_box(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
