/*
 * An ExpandableListView subclass that adds no behaviour; both constructors pass straight to the
 * platform view, and the attribute one lets layouts inflate it.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.ExpandableListView;

/**
 * The app's expandable list.
 */
public class lib3c_expandable_list_view extends ExpandableListView {
    public lib3c_expandable_list_view(Context context) {
        super(context);
    }

    public lib3c_expandable_list_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
