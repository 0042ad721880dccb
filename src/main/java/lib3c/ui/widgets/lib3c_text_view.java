/*
 * An AppCompatTextView subclass that adds no behaviour; both constructors pass straight to the
 * parent, and the attribute one lets layouts inflate it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view.
 */
public class lib3c_text_view extends AppCompatTextView {
    public lib3c_text_view(Context context) {
        super(context);
    }

    public lib3c_text_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
