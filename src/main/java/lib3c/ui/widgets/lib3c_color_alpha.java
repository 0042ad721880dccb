/*
 * Shows a vertical bar that fades one color from its own alpha at the top to fully transparent at
 * the bottom, and turns the vertical touch position into that color with a matching alpha.
 * setInitialColor builds the gradient, onMeasure resizes the bar and rebuilds an existing gradient
 * for the new height, and onDraw paints it. Each touch reports the picked color to the listener
 * set through setOnColorChangeUpdater.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeListener;

/**
 * A simple vertical bar only color alpha value picker
 */
public class lib3c_color_alpha extends View
{
    /**
     * Supplies the RGB of every picked color. It starts at 0, so setInitialColor(0) is ignored and
     * leaves the gradient null.
     */
    public int initialColor;

    /**
     * Start as the 48 by 160 dp defaults, then hold the last measured size, which later onMeasure
     * passes treat as the default.
     */
    public int width;
    public int height;

    public Rect bounds;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setInitialColor runs; onMeasure only rebuilds a gradient that already exists.
     */
    public LinearGradient gradient;

    public ColorChangeListener colorListener;

    public lib3c_color_alpha(Context context) {
        this(context, null);
    }

    public lib3c_color_alpha(Context context, AttributeSet attrs) {
        super(context, attrs);

        width = (int) (48.0f * context.getResources().getDisplayMetrics().density);
        height = (int) (160.0f * context.getResources().getDisplayMetrics().density);
        bounds = new Rect(0, 0, width, height);

        // Gives the layout editor a blue bar to show.
        if (isInEditMode()) {
            setInitialColor(Color.BLUE);
        }

    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setShader(gradient);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke as wide as the view, centered on the rectangle's edges, covers the whole area
        // with the gradient.
        paint.setStrokeWidth(width);

        if (canvas != null) {
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Get the size
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth;
        int measuredHeight;
        int mode;

        // Expand if unspecified
        mode = MeasureSpec.getMode(widthMeasureSpec);
        // Uses the default size when unspecified or when an AT_MOST limit leaves room, and the
        // spec size otherwise, so an AT_MOST limit of 100 px against a 144 px default gives 100.
        if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && w >= width)) {
            measuredWidth = width;
        } else {
            measuredWidth = w;
        }

        mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || (mode == MeasureSpec.AT_MOST && h >= height)) {
            measuredHeight = height;
        } else {
            measuredHeight = h;
        }

        // Stored so that touch handling and later measures use the measured size.
        width = measuredWidth;
        height = measuredHeight;
        bounds.right = measuredWidth;
        bounds.bottom = measuredHeight;
        if (gradient != null) {
            // The fade follows the measured height.
            gradient = new LinearGradient(0, 0, 0, measuredHeight, new int[] { initialColor, initialColor & 0x00FFFFFF }, null, Shader.TileMode.CLAMP);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setInitialColor(int initialColor) {
        // The same color skips the rebuild and the redraw.
        if (this.initialColor == initialColor) {
            return;
        }
        this.initialColor = initialColor;
        // Fades from the color at full alpha at the top to the same RGB with zero alpha at the
        // bottom; onMeasure rebuilds it for the measured height.
        gradient = new LinearGradient(0, 0, 0, height, new int[] { initialColor, initialColor & 0x00FFFFFF }, null, Shader.TileMode.CLAMP);
        bounds = new Rect(0, 0, width, height);
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorChangeListener listener) {
        colorListener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Clamping keeps the alpha within 0 to 255.
        float pick = event.getY();
        if (pick > height) {
            pick = height;
        } else if (pick < 0){
            pick = 0;
        }

        // The top gives 255 and the bottom 0; with height 160 and y 40 this is 255 * 120 / 160 =
        // 191 after integer division, shifted into the alpha byte.
        int alpha = (((int)(255.0f * (height - pick)) / height) << 24);

        int picked = (initialColor & 0x00FFFFFF) | alpha;

        // Down, move and up all report the same picked color.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (colorListener != null) {
                    colorListener.onColorChanged(picked);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (colorListener != null) {
                    colorListener.onColorChanged(picked);
                }
                break;
            default:
                break;
        }
        // Consuming the down event lets the view receive the rest of the gesture.
        return true;
    }
}
