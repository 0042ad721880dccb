/*
 * An AppCompatButton subclass with only the two usual constructors.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button.
 */
public class lib3c_button extends AppCompatButton {
    /**
     * For creating the button in code.
     */
    public lib3c_button(Context context) {
        super(context);
    }

    /**
     * Used when inflating from a layout, with its XML attributes.
     */
    public lib3c_button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
