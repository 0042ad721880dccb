package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.AppUtils;
import app.core.ChartEntry;
import app.core.LayoutMath;
import app.core.ProviderHelper;

import java.util.ArrayList;

/**
 * A simple view drawing a pie chart from a list of chart entries
 */
public class lib3c_pie_chart extends View
{
    /**
     * Raw list of ChartEntry. The whole chart is skipped while it is null.
     */
    public ArrayList slices = null;

    public long totalValue;

    public int viewWidth;
    public int viewHeight;
    public float strokeWidth;

    public RectF arcBounds;
    public final Paint slicePaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint labelPaint = new Paint();

    /**
     * Utility method to init paints
     */
    public final void initPaints()
    {
        //Setup the border paint
        Paint borderPaint = this.borderPaint;
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF000000);
        borderPaint.setStrokeWidth(0.5F);

        //Setip the label paint
        Paint labelPaint = this.labelPaint;
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);

        //Setup the slice paint
        int horizontalPadding = this.getPaddingLeft();
        int verticalPadding = this.getPaddingTop();
        int rightPadding = this.getPaddingRight();
        int bottomPadding = this.getPaddingBottom();

        // The shorter side decides the ring size; the longer side gets extra padding so the ring
        // stays square and centred. The stroke is 1/8 of the usable short side.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        if (this.viewWidth > this.viewHeight)
        {
            horizontalPadding = LayoutMath.centeredPadding(this.viewWidth, this.viewHeight, 2, horizontalPadding);
            rightPadding = LayoutMath.centeredPadding(this.viewWidth, this.viewHeight, 2, rightPadding);
            this.strokeWidth = (this.viewHeight - verticalPadding - bottomPadding) / 8.0F;
        }
        else
        {
            verticalPadding = LayoutMath.centeredPadding(this.viewHeight, this.viewWidth, 2, verticalPadding);
            bottomPadding = LayoutMath.centeredPadding(this.viewHeight, this.viewWidth, 2, bottomPadding);
            this.strokeWidth = (this.viewWidth - horizontalPadding - rightPadding) / 8.0F;
        }

        // The arc bounds are inset by 1.5 strokes so the thick stroke is not clipped at the view
        // edge.
        final float border = (float) (this.strokeWidth * 1.5);

        Paint slicePaint = this.slicePaint;
        slicePaint.setAntiAlias(true);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setColor(0x88FF0000);
        slicePaint.setStrokeWidth(this.strokeWidth);

        this.arcBounds = new RectF(horizontalPadding + border, verticalPadding + border, this.viewWidth - rightPadding - border, this.viewHeight - bottomPadding - border);
    }

    /**
     * Custom draw method
     *
     * @param canvas
     *         The canvas to draw the chart on.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (this.slices == null)
        {
            return;
        }

        // Drawing starts at -180 degrees, the 9 o'clock position, and goes clockwise.
        float start = -180;

        int length = this.slices.size();
        // Labels sit 3.5 strokes from the centre, which places them inside the ring.
        int radius = (int) (this.strokeWidth * 3.5);
        // One degree per slice is kept back for gaps. For example, 4 slices share 356 degrees;
        // each arc is also drawn 1 degree short and the start moves on 1 extra degree.
        float percent = 360 - length;

        for (int i = 0; i < length; i++)
        {
            ChartEntry entry = (ChartEntry) this.slices.get(i);

            this.slicePaint.setColor(entry.color);
            // Gives NaN or infinity if totalValue is 0, so every entry being 0 draws no usable
            // arcs.
            float sweep = (float) entry.value / (float) this.totalValue * percent;

            canvas.drawArc(this.arcBounds, start, sweep - 1, false, this.slicePaint);

            double centerX = this.viewWidth / 2;

            //Angle in the middle of the slice, in radians
            double midAngle = (start + sweep / 2.0F) * 3.1415927F / 180.0F;

            //Trig applied to the circle
            float cx = (float) (Math.cos(midAngle) * radius + centerX);
            float cy = (float) ProviderHelper.sineScaled(midAngle, radius, this.viewHeight / 2);

            //Draw the label with a dark outline
            Paint paint = this.labelPaint;
            paint.setTextSize(30.0F);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFF000000);
            // Eight copies offset by one pixel draw a black outline before the accent-coloured
            // text goes on top.
            canvas.drawText(entry.label, cx + 1, cy + 1, paint);
            canvas.drawText(entry.label, cx + 1, cy, paint);
            canvas.drawText(entry.label, cx + 1, cy - 1, paint);
            canvas.drawText(entry.label, cx, cy + 1, paint);
            canvas.drawText(entry.label, cx, cy - 1, paint);
            canvas.drawText(entry.label, cx - 1, cy + 1, paint);
            canvas.drawText(entry.label, cx - 1, cy - 1, paint);
            canvas.drawText(entry.label, cx - 1, cy, paint);
            paint.setColor(AppUtils.getAccentColor());
            canvas.drawText(entry.label, cx, cy, paint);

            start += sweep + 1;
        }
    }

    /**
     * Method that pass a new set of slices
     *
     * @param slices
     *         The chart entries, one per slice.
     * @param newColors
     *         Whether to assign new colors to the slices.
     */
    public void setData(ArrayList<ChartEntry> slices, boolean newColors)
    {
        boolean light = AppUtils.isLightTheme();

        // The list is held by reference. Later changes to it show on the next redraw, but
        // totalValue is not recomputed.
        this.slices = slices;

        this.totalValue = 0;
        int size = slices.size();
        for (int i = 0; i < size; i++)
        {
            ChartEntry entry = slices.get(i);
            this.totalValue += entry.value;
            if (newColors)
            {
                entry.color = lib3c_histogram_view.getSeriesColor(i, light);
            }
        }

        this.invalidate();
    }

    /**
     * @return Get the internal ChartEntry data
     */
    public ArrayList<ChartEntry> getData()
    {
        return this.slices;
    }

    /**
     * Basic constructor.
     *
     * @param context
     *         Context needed to construct a view.
     * @param attrs
     *         A set of attributes describing the view
     */
    public lib3c_pie_chart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Only this constructor sets up the paints. The one-argument form relies on
        // onSizeChanged to do it.
        this.initPaints();
    }

    public lib3c_pie_chart(Context context)
    {
        super(context);
    }

    /**
     * This resizes the View.
     *
     * @param w
     *         width dimension
     * @param h
     *         height dimension
     * @param oldw
     *         original width dimension
     * @param oldh
     *         original height dimension
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size, padding and bounds depend on the view's dimensions, so they are recomputed on
        // every resize.
        this.initPaints();
    }
}
