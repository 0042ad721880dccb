/*
 * A ViewPager subclass that adds no behaviour; both constructors pass straight to the parent, and
 * the attribute one lets layouts inflate it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager that lib3c_pager_tab_strip follows.
 */
public class lib3c_view_pager extends ViewPager {
    public lib3c_view_pager(Context context) {
        super(context);
    }

    public lib3c_view_pager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
