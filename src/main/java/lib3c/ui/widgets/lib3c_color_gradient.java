/*
 * Shows a vertical bar that shades one color from white at the top, through the color itself at
 * the middle, to black at the bottom, and turns the vertical touch position into the matching
 * opaque color. setInitialColor builds the gradient, and onMeasure resizes the bar and rebuilds
 * the gradient and halfHeight for the new height. onTouchEvent works the shade out from the RGB
 * channels so it follows the drawn gradient. Each touch reports the result to the listener from
 * setOnColorChangeUpdater.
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
 * A simple vertical bar only color picker
 */
public class lib3c_color_gradient extends View
{
    public int initialColor;

    public int width;
    public int height;
    /**
     * The row of the pure color; touches above it blend toward white and touches below it toward
     * black.
     */
    public int halfHeight;

    public Rect bounds;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setInitialColor runs, so nothing shaded is drawn before then.
     */
    public LinearGradient gradient;

    public ColorChangeListener colorListener;

    public lib3c_color_gradient(Context context) {
        this(context, null);
    }

    public lib3c_color_gradient(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 48 by 160 dp defaults, replaced by the measured size in onMeasure.
        width = (int) (48.0f * context.getResources().getDisplayMetrics().density);
        height = (int) (160.0f * context.getResources().getDisplayMetrics().density);
        halfHeight = height / 2;
        bounds = new Rect(0, 0, width, height);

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
        // spec size otherwise.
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

        width = measuredWidth;
        height = measuredHeight;
        halfHeight = measuredHeight / 2;
        bounds.right = measuredWidth;
        bounds.bottom = measuredHeight;
        // Only a gradient that already exists is rebuilt.
        if (gradient != null) {
            // The shades follow the measured height.
            gradient = new LinearGradient(0, 0, 0, measuredHeight, new int[] { 0xFFFFFFFF, initialColor, 0xFF000000 }, null, Shader.TileMode.CLAMP);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setInitialColor(int initialColor) {
        if (this.initialColor == initialColor) {
            return;
        }
        this.initialColor = initialColor;
        // With no positions given, the three stops fall at the top, the middle and the bottom.
        gradient = new LinearGradient(0, 0, 0, height, new int[] { 0xFFFFFFFF, initialColor, 0xFF000000 }, null, Shader.TileMode.CLAMP);
        bounds = new Rect(0, 0, width, height);
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorChangeListener listener) {
        colorListener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        int picked;
        float pick = event.getY();
        if (pick > height) {
            pick = height;
        } else if (pick < 0){
            pick = 0;
        }

        // Splits the color into channels of 0 to 255; its alpha is dropped because the result is
        // opaque.
        int red = (initialColor >> 16) & 0x00FF;
        int green = (initialColor >> 8) & 0x0000FF;
        int blue = initialColor & 0x000000FF;

        // Below the middle each channel falls to 0 at the bottom: with height 160, halfHeight 80,
        // a channel of 255 and y 120, it is 40 * 255 / 80 = 127.
        if (pick > halfHeight) {
            red = (int) ((height - pick) * red) / halfHeight;
            green = (int) ((height - pick) * green) / halfHeight;
            blue = (int) ((height - pick) * blue) / halfHeight;
        } else {
            // Above the middle each channel mixes toward 255 at the top: a channel of 0 at y 40
            // gives (0 + 40 * 255) / 80 = 127, and at y 0 it gives 255.
            red = (int) ((pick * red + (halfHeight - pick) * 255.0f) / halfHeight);
            green = (int) ((pick * green + (halfHeight - pick) * 255.0f) / halfHeight);
            blue = (int) ((pick * blue + (halfHeight - pick) * 255.0f) / halfHeight);
        }
        // Alpha is fixed at 255, like the opaque white and black stops.
        picked = Color.argb(255, red, green, blue);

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
