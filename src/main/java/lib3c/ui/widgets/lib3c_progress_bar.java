/*
 * Horizontal progress bar, 6 dp tall, whose progress and secondary progress are drawn as two bars
 * in one color, at full and half opacity. The layered drawable is built once and cached in
 * layerDrawable. setColor drops that cache and calls setProgressDrawable again, so the bars are
 * rebuilt in the new color. setIndeterminate does nothing, so callers cannot switch the bar to
 * indeterminate mode.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ProgressBar;

import app.core.AppUtils;
import app.core.DrawableUtils;

public class lib3c_progress_bar extends ProgressBar {
    /**
     * Zero means no color has been chosen; setProgressDrawable then takes the theme color.
     */
    public int color = 0;
    public LayerDrawable layerDrawable;

    public lib3c_progress_bar(Context context) {
        this(context,null);
    }

    public lib3c_progress_bar(Context context, AttributeSet attrs) {
        super(context,attrs,android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Only the height is replaced, with 6 dp in pixels, whatever the layout asked for: at
        // density 2.0 the bar is 12 px tall.
        setMeasuredDimension(getMeasuredWidth(), (int) (6 * metrics.density));
    }

    public void setColor(int argb) {
        if (color != argb) {
            color = argb;
            layerDrawable = null;
            // Passing the current drawable back in rebuilds the layers, since layerDrawable was
            // just cleared.
            setProgressDrawable(getProgressDrawable());
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // Do not permit indeterminate operation.
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setProgressDrawable(Drawable d) {
        if (!isInEditMode()) {
            // Example: setColor(0) after another color clears the cache, and this line then turns
            // 0 into the theme color before building.
            if (color == 0)
                color = AppUtils.getThemeColor();
            
            // Build custom progress using drawable.
            if (layerDrawable == null) {
                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                int high = (int) (1 * metrics.density);

                // Both layers are clipped horizontally from the start edge, so the level that
                // ProgressBar sets shows as the filled share; each bar drawable is 1 dp high.
                ClipDrawable full = new ClipDrawable(
                        DrawableUtils.createBarDrawable(color, 255, high),
                Gravity.START, ClipDrawable.HORIZONTAL);

                ClipDrawable half = new ClipDrawable(
                        DrawableUtils.createBarDrawable(color, 128, high),
                Gravity.START, ClipDrawable.HORIZONTAL);

                layerDrawable = new LayerDrawable(new Drawable[]{ full, half });
                // These ids let ProgressBar find which layer follows progress and which follows
                // secondary progress.
                layerDrawable.setId(0, android.R.id.progress);
                layerDrawable.setId(1, android.R.id.secondaryProgress);
            }
        }

        // In the layout editor nothing is built, so the given drawable is used; everywhere else d
        // is ignored.
        super.setProgressDrawable(layerDrawable != null ? layerDrawable : d);
    }
}
