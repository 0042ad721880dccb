package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer layout around an app screen, with the screen list on its left.
 */
public class lib3c_drawer_layout extends DrawerLayout {
    /**
     * Both constructors only pass through; opening and closing the drawer are DrawerLayout's own.
     */
    public lib3c_drawer_layout(Context context) {
        super(context);
    }

    public lib3c_drawer_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
