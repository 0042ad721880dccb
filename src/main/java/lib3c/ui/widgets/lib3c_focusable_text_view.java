package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title of lib3c_pager_tab_strip; the strip sets its size through setTextSizeInternal.
 */
public class lib3c_focusable_text_view extends AppCompatTextView {
    public lib3c_focusable_text_view(Context context) {
        super(context);
    }

    public lib3c_focusable_text_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The size is in sp, the unit TextView uses when none is given.
     */
    public void setTextSizeInternal(float size) {
        super.setTextSize(size);
    }
}
