/*
 * Draws a ring chart in which each entry of the list becomes one arc, nested inside the one before
 * it, with a sweep equal to its value as a share of max, and prints the first entry's label and
 * percentage in the middle. layoutChart turns the view size and padding into the shared fields
 * ringSpacing, halfSpacing and arcBounds, which onDraw reads. layoutChart runs from the attribute
 * constructor and from onSizeChanged, so it has run before a sized view draws. onMeasure keeps the
 * view square. Callers pass data through setMax and setData, and only setData triggers a redraw.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppUtils;
import app.core.ChartEntry;
import app.core.LayoutMath;
import app.core.SizeFormat;

import java.util.List;

/**
 * A Extremely simple pie chart
 */
public class lib3c_circle_chart_view extends View
{
    /**
     * Shared by every ring; onDraw overwrites its color with each entry's color before drawing
     * that entry's arc.
     */
    public final Paint segmentPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint textPaint = new Paint();
    /**
     * Reused by onDraw to measure the label and then the percentage, so it holds whichever was
     * measured last.
     */
    public final Rect textBounds = new Rect();

    /**
     * The list passed to setData, held as is; while it is null onDraw draws nothing.
     */
    public List<ChartEntry> entries = null;
    /**
     * The value that makes a full 360 degree ring; 0 draws every ring whole and shows a percentage
     * of 0.
     */
    public long max;
    /**
     * Ring stroke width; each ring sits one and a half spacings inside the previous one, so with a
     * stroke of one spacing a gap of halfSpacing remains between rings.
     */
    public float ringSpacing;
    public float halfSpacing;

    /**
     * Outer limit for the rings; onDraw never draws on it directly but insets a copy before the
     * first arc.
     */
    public RectF arcBounds;

    public int viewWidth;
    public int viewHeight;

    /**
     * Side padding after layoutChart has possibly widened it to center the chart on the longer
     * axis; onDraw also uses it to size the text.
     */
    public int innerLeft;
    public int innerRight;

    /**
     * Does not call layoutChart, so arcBounds and the spacings stay unset until onSizeChanged runs
     * it.
     */
    public lib3c_circle_chart_view(Context context) {
        super(context);
    }

    public lib3c_circle_chart_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view has no size yet, so getWidth and getHeight give 0 here; onSizeChanged repeats
        // the layout with the real size.
        layoutChart();
    }

    public final void layoutChart()
    {
        // Init paints
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(0.5f);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // innerLeft and innerRight are kept in fields for onDraw, while top and bottom only feed
        // arcBounds below.
        innerLeft = getPaddingLeft();
        int innerTop = getPaddingTop();
        innerRight = getPaddingRight();
        int innerBottom = getPaddingBottom();
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The 1/20 spacing comes from the shorter inner side. For example, a 200 px side with no
        // padding gives ringSpacing 10 and halfSpacing 5. The longer axis gets its padding from
        // LayoutMath.centeredPadding.
        if (viewWidth > viewHeight) {
            innerLeft = LayoutMath.centeredPadding(viewWidth, viewHeight, 2, innerLeft);
            innerRight = LayoutMath.centeredPadding(viewWidth, viewHeight, 2, innerRight);
            ringSpacing = (viewHeight - innerTop - innerBottom) / 20.0f;
        } else {
            innerTop = LayoutMath.centeredPadding(viewHeight, viewWidth, 2, innerTop);
            innerBottom = LayoutMath.centeredPadding(viewHeight, viewWidth, 2, innerBottom);
            ringSpacing = (viewWidth - innerLeft - innerRight) / 20.0f;
        }
        halfSpacing = ringSpacing / 2.0f;

        segmentPaint.setAntiAlias(true);
        segmentPaint.setStyle(Paint.Style.STROKE);
        // Replaced by each entry's color in onDraw.
        segmentPaint.setColor(0x88FF0000);
        segmentPaint.setStrokeWidth(ringSpacing);

        // Inset by halfSpacing so that a stroke of ringSpacing centered on this rectangle would
        // end at the padded edge.
        arcBounds = new RectF(innerLeft + halfSpacing, innerTop + halfSpacing, viewWidth - innerRight - halfSpacing, viewHeight - innerBottom - halfSpacing);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (entries == null) {
            return;
        }

        // Draw arc segments
        RectF drawnArc = new RectF(arcBounds);
        int count = entries.size();
        for(int i = 0; i < count; ++i) {
            ChartEntry chartEntry = entries.get(i);

            // All rings share one paint, so its color is reset for each entry; each arc is inset
            // one and a half spacings more than the previous one (15 px, then 30 px, with
            // ringSpacing 10) and drawn from 12 o'clock (-90 degrees) clockwise.
            Paint fillPaint = segmentPaint;
            fillPaint.setColor(chartEntry.color);

            // Calculate arc size
            float sweepAngle;
            if (max != 0) {
                // The float cast comes first so the share is not cut to a whole number: value 50
                // with max 200 gives 90 degrees.
                sweepAngle = (float) chartEntry.value / max * 360.0f;
            } else {
                // If absolute size was 0, then this is a full circle
                sweepAngle = 360.0f;
            }

            // Shrink arc bounds to each ring
            drawnArc.inset(ringSpacing + halfSpacing, ringSpacing + halfSpacing);

            // Draw segment
            canvas.drawArc(drawnArc, -90.0f, sweepAngle, false, fillPaint);
        }

        // Draw inline text
        if (entries.size() > 0) {
            // Only the first entry is labelled.
            ChartEntry cEntry = entries.get(0);
            String label = cEntry.label;
            if (label != null) {
                // Calculate position based on preceding rings
                float outer = ringSpacing + halfSpacing;
                // Radius used by the rings plus one more step: two entries with ringSpacing 10
                // give 15 * 3 = 45.
                float pos = outer * (count + 1);

                // Get the percentual text and color
                int percent;
                if (max != 0) {
                    // Scaled by 10000, so value 50 with max 200 gives 2500; a value above max is
                    // clamped below to 10000, the same as a full ring.
                    percent = (int) (cEntry.value * 10000 / max);
                } else {
                    percent = 0;
                }
                if (percent > 10000) {
                    percent = 10000;
                }
                String info = SizeFormat.formatPercent(percent);
                int color = cEntry.color;

                // Check the max text size to fit the available space
                textPaint.setColor(color);
                float maxTextSize = Math.max(textPaint.measureText(label), textPaint.measureText(info));
                // With a 200 px side, no padding, ringSpacing 10 and two entries, this is 200 - 60
                // - 45 = 95.
                float availableSpace = viewWidth - innerLeft - innerRight - 6.0f * ringSpacing - pos;
                float sizeRatio = maxTextSize / availableSpace;
                // Scales the font so the wider text fills availableSpace: 190 px of text with 95
                // px free gives a ratio of 2 and halves the size. The size stays on textPaint, so
                // the next draw measures at the fitted size and gets a ratio near 1.
                textPaint.setTextSize(textPaint.getTextSize() / sizeRatio);

                // Draw main label' text
                textPaint.getTextBounds(label, 0, label.length(), textBounds);
                // The label's baseline sits halfSpacing above the vertical center and the
                // percentage's top halfSpacing below it, both centered horizontally.
                canvas.drawText(label, (viewWidth - textBounds.width()) / 2.0f, (viewHeight / 2.0f) - halfSpacing, textPaint);

                // Draw main label' numbers
                textPaint.getTextBounds(info, 0, info.length(), textBounds);
                canvas.drawText(info, (viewWidth - textBounds.width()) / 2.0f, (viewHeight / 2.0f) + halfSpacing + textBounds.height(), textPaint);
            }
        }
    }

    /**
     * Takes the spec sizes in every mode, then squares the view to the smaller one, so 300 by 200
     * becomes 200 by 200.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the size
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);

        int w;
        int h;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            w = requestedWidth;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            h = requestedHeight;
        }

        // Set the smallest of the two dimensions
        if (w > h) {
            w = h;
        }
        setMeasuredDimension(w, w);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes spacing and bounds from the new size before the next draw.
        layoutChart();
    }

    /**
     * Keeps the caller's list itself, so later edits to it show on the next redraw; data must not
     * be null because its size is read. With recolor set, entry i gets series color i for the
     * current theme, replacing its own color.
     */
    public void setData(List<ChartEntry> data, boolean recolor) {
        // Light theme?
        boolean lightTheme = AppUtils.isLightTheme();

        // Cache data
        entries = data;

        // Assign default colors when asked to
        int count = entries.size();
        for (int i = 0; i < count; i++) {
            ChartEntry chartEntry = entries.get(i);
            if (recolor) {
                chartEntry.color = lib3c_histogram_view.getSeriesColor(i, lightTheme);
            }
        }

        invalidate();
    }

    /**
     * Does not redraw, so call it before setData, whose invalidate then uses the new max.
     */
    public void setMax(long max) {
        this.max = max;
    }
}
