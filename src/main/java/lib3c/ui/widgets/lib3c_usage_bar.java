/*
 * A progress bar that shows used as a share of used plus free, scaled to 1000.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A bar filled by the used part of a total.
 */
public class lib3c_usage_bar extends lib3c_progress_bar {
    public lib3c_usage_bar(Context context) {
        super(context);
    }

    public lib3c_usage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsedFree(long used, long free) {
        long total = used + free;
        setMax(1000);
        // For example, used 3 and free 1 give 750. A zero total gives 0 instead of dividing by
        // zero.
        setProgress(total > 0 ? (int) (used * 1000 / total) : 0);
    }
}
