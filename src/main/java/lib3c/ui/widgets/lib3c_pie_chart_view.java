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

import java.util.ArrayList;

/**
 * Pie chart with multiple configurable segments
 */
public class lib3c_pie_chart_view extends View {
    public final Paint paintSeg = new Paint();
    public final Paint paintBord = new Paint();
    public final Paint paintTxt = new Paint();
    public final float baseTextSize = paintTxt.getTextSize();
    public final Rect clipBounds = new Rect();

    /**
     * Stays null until setData is called; onDraw skips all drawing while it is null.
     */
    public ArrayList<ChartEntry> data = null;
    /**
     * Sum of all entry values, recomputed by setData; it is the denominator for every slice and
     * for the percentage.
     */
    public long totalValue;
    public int paddingLeft;
    public int paddingRight;
    public int mContainerW;
    public int mContainerH;
    /**
     * Ring stroke width, one tenth of the square's inner side; halfStrokeWidth is half of it.
     */
    public float strokeWidth;
    public float halfStrokeWidth;
    public RectF arcBounds;

    /**
     * This constructor does not call layoutChart, so the paints and arcBounds are only set up once
     * onSizeChanged runs.
     */
    public lib3c_pie_chart_view(Context context) {
        super(context);
    }

    public lib3c_pie_chart_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        layoutChart();
    }

    public ArrayList<ChartEntry> getData() {
        return data;
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // nothing to draw without data
        if (data == null)
            return;

        // number of entries
        int dataLen = data.size();

        // start at the top
        float start = -90;

        // draw values, leaving one degree between segments
        float available = 360.0f - dataLen;
        for (int i = 0; i < dataLen; i++) {
            // segment color + configuration
            ChartEntry entry = data.get(i);
            paintSeg.setColor(entry.color);
            // draw slice
            float sweep = entry.value / (float) totalValue * available;
            // The sweep is shortened by one degree, and start then moves past the full slice plus
            // one, so every slice is followed by a two-degree gap.
            canvas.drawArc(arcBounds, start, sweep - 1.0f, false, paintSeg);
            start += sweep + 1;
        }
        
        // find largest entry
        if (data.size() > 0) {
            ChartEntry largest = data.get(0);
            for (int i = 1; i < dataLen; i++) {
                ChartEntry entry = data.get(i);
                // Strict comparison, so on ties the earliest entry wins.
                if (entry.value > largest.value) largest = entry;
            }
            
            String key = largest.label;
            
            if (key != null) {
                // The share is taken in hundredths of a percent: 2500 of 10000 gives 2500, which
                // is a quarter of the total.
                String value = SizeFormat.formatPercent((int) (largest.value / (totalValue / 10000.0)));

                paintTxt.setColor(largest.color);

                // draw largest entry text, fitted from the same base size on every frame
                paintTxt.setTextSize(baseTextSize);
                float labelWidth = paintTxt.measureText(key);
                float valueWidth = paintTxt.measureText(value);
                float span = Math.max(labelWidth, valueWidth);
                // Scales the wider of the two strings to fit the inner width minus four stroke
                // widths. On a 400 px wide view with no padding, strokeWidth is 40, so the text is
                // fitted to 240 px.
                float scale = (float) (mContainerW - paddingLeft - paddingRight - strokeWidth * 4) / span;
                // The scale is truncated to one decimal place, so 1.37 becomes 1.3; below 0.1 the
                // base size is kept.
                scale = (int) (scale * 10.0f) / 10.0f;
                if (scale != 0) {
                    float textSize = paintTxt.getTextSize();
                    textSize *= scale;
                    paintTxt.setTextSize(textSize);
                }

                paintTxt.getTextBounds(key, 0, key.length(), clipBounds);

                // The label sits half a stroke above the vertical center, and the value, below,
                // sits half a stroke beneath it plus its own height.
                canvas.drawText(key, (mContainerW - clipBounds.width()) / 2.0f,
                        mContainerH / 2.0f - halfStrokeWidth,
                        paintTxt);

                paintTxt.getTextBounds(value, 0, value.length(), clipBounds);
                canvas.drawText(value, (mContainerW - clipBounds.width()) / 2.0f,
                        mContainerH / 2.0f + halfStrokeWidth + clipBounds.height(),
                        paintTxt);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int newWidth = width;
        int newHeight = height;

        // get size from measure
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            newWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            newHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        // always square
        if (newWidth > newHeight) newWidth = newHeight;
        else newHeight = newWidth;

        // use discovered size
        setMeasuredDimension(newWidth, newHeight);
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layoutChart();
    }

    /**
     * The list is kept by reference, not copied. With forceColors set, each entry's color is
     * overwritten by its index in the histogram palette.
     */
    public void setData(ArrayList<ChartEntry> data, boolean forceColors) {
        boolean light = AppUtils.isLightTheme();

        this.data = data;
        this.totalValue = 0;

        int len = this.data.size();
        for (int j = 0; j < len; j++) {
            ChartEntry entry = this.data.get(j);
            this.totalValue += entry.value;
            if (forceColors)
                entry.color = lib3c_histogram_view.getSeriesColor(j, light); 
        }

        invalidate();
    }

    ///////////////////////////////////////////////////////////////////
    // Internal methods
    ///////////////////////////////////////////////////////////////////
    
    public final void layoutChart() {
        // create paints
        paintBord.setAntiAlias(true);
        paintBord.setStyle(Paint.Style.STROKE);
        paintBord.setColor(Color.BLACK);
        paintBord.setStrokeWidth(0.5f);
        paintTxt.setAntiAlias(true);
        paintTxt.setStyle(Paint.Style.FILL);

        // update padding and bounds from the current size
        paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        mContainerW = getWidth();
        mContainerH = getHeight();

        if (mContainerW > mContainerH) {
            // keep square: share the extra width between both sides
            paddingLeft = LayoutMath.centeredPadding(mContainerW, mContainerH, 2, paddingLeft);
            paddingRight = LayoutMath.centeredPadding(mContainerW, mContainerH, 2, paddingRight);
            strokeWidth = (mContainerH - paddingTop - paddingBottom) / 10.0f;
        } else {
            // keep square: share the extra height between top and bottom
            paddingTop = LayoutMath.centeredPadding(mContainerH, mContainerW, 2, paddingTop);
            paddingBottom = LayoutMath.centeredPadding(mContainerH, mContainerW, 2, paddingBottom);
            strokeWidth = (mContainerW - paddingLeft - paddingRight) / 10.0f;
        }

        halfStrokeWidth = strokeWidth / 2.0f;

        paintSeg.setAntiAlias(true);
        paintSeg.setStyle(Paint.Style.STROKE);
        paintSeg.setColor(0x88FF0000);
        paintSeg.setStrokeWidth(strokeWidth);

        // The arc rectangle is inset by half a stroke on every side so that the stroke is not
        // clipped at the edges.
        arcBounds = new RectF(paddingLeft + halfStrokeWidth, paddingTop + halfStrokeWidth,
                mContainerW - paddingRight - halfStrokeWidth,
                mContainerH - paddingBottom - halfStrokeWidth);
    }
}
