/*
 * An AppCompatEditText subclass with only the two usual constructors.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field.
 */
public class lib3c_edit_text extends AppCompatEditText {
    /**
     * For creating the text field in code.
     */
    public lib3c_edit_text(Context context) {
        super(context);
    }

    /**
     * Used when inflating from a layout, with its XML attributes.
     */
    public lib3c_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
