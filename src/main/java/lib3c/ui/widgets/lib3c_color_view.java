/*
 * Draws a hue wheel as a ring with the current color filled in its center, and lets the user drag
 * around the ring to pick a hue and tap the center to confirm it. onMeasure and onDraw share
 * halfSize, halfHeight and centerRadius, which place the ring and the center circle, and
 * onTouchEvent measures touches from the same center. A drag reports each hue to the change
 * listener. A press that starts and ends inside the center passes the current color to the dialog
 * reached through the selected listener and closes that dialog. interpColor turns the touch angle
 * into a color from the hue list.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ColorChangeListener;
import app.core.ColorPickerDialog;
import app.core.ColorPickerHost;
import app.core.OnColorSelectedListener;

/**
 * A view do to android compatible color picking
 */
public class lib3c_color_view extends View
{
    /**
     * Its SweepGradient is centered on (0, 0), so onDraw translates the canvas to the view center
     * before drawing.
     */
    public final Paint ringPaint;
    /**
     * Holds the current color and fills the center; it is null until setInitialColor or the first
     * onDraw.
     */
    public Paint selectedPaint;
    public int halfSize;
    /**
     * Still 30 when the constructor sets the ring stroke width, so the stroke stays 30 px; later
     * it is recomputed as halfSize / 2.5 and sizes only the center circle and its touch area.
     */
    public int centerRadius = 30;
    public int halfHeight;
    /**
     * pressed means the gesture began inside the center; centerTouched means the finger is inside
     * it now and sets the halo strength.
     */
    public boolean centerTouched;
    public boolean pressed;
    /**
     * The ring's oval in translated coordinates, square because both axes use halfSize.
     */
    public RectF ovalBounds;

    public ColorChangeListener colorChangeListener;
    public OnColorSelectedListener colorSelectedListener;

    /**
     * Seven stops spread evenly around the ring, starting and ending at red so the hue wraps
     * without a jump.
     */
    public final int[] hueColors = { 0xFFFF0000,         // Red
                                      0xFFFF00FF,         // Magenta
                                      0xFF0000FF,         // Blue
                                      0xFF00FFFF,         // Cyan
                                      0xFF00FF00,         // Green
                                      0xFFFFFF00,         // Yellow
                                      0xFFFF0000 };       // Red (again)

    public lib3c_color_view(Context context) {
        this(context, null);
    }

    public lib3c_color_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        SweepGradient ringShader = new SweepGradient(0, 0, hueColors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(ringShader);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(centerRadius);

        // 80 dp defaults give a 160 dp wheel until onMeasure or onDraw resets them from the real
        // size.
        halfSize = (int) (80.0f * context.getResources().getDisplayMetrics().density);
        halfHeight = (int) (80.0f * context.getResources().getDisplayMetrics().density);
        centerRadius = (int) (halfSize / 2.5);

        // Pulling the oval in by half the stroke keeps the ring's outer edge at halfSize: for
        // halfSize 120 and a 30 px stroke, outer is 105 and the ring covers radii 90 to 120.
        float outer = halfSize - ringPaint.getStrokeWidth() * 0.5f;
        ovalBounds = new RectF(-outer, -outer, outer, outer);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Recomputed from the actual size on each draw so the picture matches the center used by
        // onTouchEvent.
        halfSize = getWidth() / 2;
        halfHeight = getHeight() / 2;
        centerRadius = (int) (halfSize / 2.5);

        float outer = halfSize - ringPaint.getStrokeWidth() * 0.5f;
        if (ovalBounds == null) {
            ovalBounds = new RectF(-outer, -outer, outer, outer);
        }
        // Rewrites the oval for the current size.
        if (ovalBounds.left != outer) {
            ovalBounds.left = ovalBounds.top = -outer;
            ovalBounds.bottom = ovalBounds.right = outer;
        }

        // Moves the origin to the ring center, the point onTouchEvent measures from. The
        // SweepGradient was built around (0, 0), so the hues sweep around this point.
        canvas.translate(halfSize, halfHeight);
        canvas.drawOval(ovalBounds, ringPaint);
        if (selectedPaint == null) {
            // Before setInitialColor, the center circle uses a copy of the ring paint.
            selectedPaint = new Paint(ringPaint);
        }
        // The center circle shows the selected color.
        canvas.drawCircle(0, 0, centerRadius, selectedPaint);

        // Select center
        if (pressed) {
            // setAlpha alters the paint's color, so the color is saved first and restored with
            // FILL afterwards, leaving the paint ready for the next plain draw.
            int color = selectedPaint.getColor();
            selectedPaint.setStyle(Paint.Style.STROKE);
            // The halo is fully opaque while the finger stays on the center and half transparent
            // once it slides off, showing whether a release will select.
            if (centerTouched) {
                selectedPaint.setAlpha(0xFF);
            } else {
                selectedPaint.setAlpha(0x80);
            }
            canvas.drawCircle(0, 0, centerRadius + selectedPaint.getStrokeWidth(), selectedPaint);
            selectedPaint.setStyle(Paint.Style.FILL);
            selectedPaint.setColor(color);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Get the size
        int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Expand if unspecified
        int w;
        int h;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED takes the default diameter halfSize * 2, AT_MOST the smaller of that and the
        // limit, and EXACTLY the spec size; a 200 px AT_MOST limit with a 320 px default gives
        // 200.
        switch(widthMode) {
            case MeasureSpec.UNSPECIFIED:
                w = halfSize * 2;
                break;
            case MeasureSpec.AT_MOST:
                w = (requestedWidth < halfSize * 2 ? requestedWidth : halfSize * 2);
                break;
            case MeasureSpec.EXACTLY:
            default:
                w = requestedWidth;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch(heightMode) {
            case MeasureSpec.UNSPECIFIED:
                h = halfSize * 2;
                break;
            case MeasureSpec.AT_MOST:
                h = (requestedHeight < halfSize * 2 ? requestedHeight : halfSize * 2);
                break;
            case MeasureSpec.EXACTLY:
            default:
                h = requestedHeight;
                break;
        }

        // Adjust half values accordingly, to the center onDraw draws around
        halfSize = w >> 1;
        halfHeight = h >> 1;
        centerRadius = (int) (halfSize / 2.5);

        setMeasuredDimension(w, h);
    }

    /**
     * Replaces any paint copied from the ring with a plain filled paint of this color; the 5 px
     * stroke sets the width of the press halo.
     */
    public void setInitialColor(int initialColor) {
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(initialColor);
        selectedPaint.setStrokeWidth(5f);
        invalidate();
    }

    public void setOnColorChangeUpdater(ColorChangeListener listener) {
        colorChangeListener = listener;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Offsets from the center that onDraw draws around; a touch is on the center circle when
        // its distance is at most centerRadius.
        float dx = event.getX() - halfSize;
        float dy = event.getY() - halfHeight;
        double distance = Math.sqrt(dx * dx + dy * dy);
        boolean inRadius = distance <= centerRadius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the center starts a selection gesture; a press elsewhere falls
                // through and picks a hue at once.
                if ((pressed = inRadius)) {
                    centerTouched = true;
                    invalidate();
                    break;
                }
                //$FALL-THROUGH$ if outside radius on ACTION DOWN, use MOVE
            case MotionEvent.ACTION_MOVE:
                // During a center press only the inside or outside state is tracked, with a redraw
                // when it changes; no hue is picked.
                if (pressed) {
                    if (centerTouched != inRadius) {
                        centerTouched = inRadius;
                        invalidate();
                    }
                } else {
                    @SuppressWarnings("SuspiciousNameCombination")
                    float angle = (float) Math.atan2(dy, dx) / 6.283185f;
                    if (angle < 0) {
                        angle += 1.0f;
                    }
                    // Needs selectedPaint to have been set by setInitialColor or an earlier
                    // onDraw.
                    selectedPaint.setColor(interpColor(hueColors, angle));
                    if (colorChangeListener != null) {
                        colorChangeListener.onColorChanged(selectedPaint.getColor());
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // Select color if on center selected
                    if (inRadius && colorSelectedListener != null) {
                        // Only a release still inside the center selects; colorSelectedListener
                        // must be a ColorPickerHost, whose dialog gets the color through its own
                        // listener and is then closed.
                        int color = selectedPaint.getColor();
                        ColorPickerDialog dialog = ((ColorPickerHost) colorSelectedListener).dialog;
                        ColorChangeListener dialogListener = dialog.colorListener;
                        if (dialogListener != null) {
                            dialogListener.onColorChanged(color);
                        }
                        dialog.dismiss();
                    }
                    // Ends the press whether or not a color was selected, so the halo is gone on
                    // the next draw.
                    pressed = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Maps unit from 0 to 1 across the colors, blending each ARGB channel linearly between the two
     * nearest stops.
     */
    private int interpColor(int colors[], float unit) {
        // Values outside 0 to 1 are pinned to the end colors, which also keeps i + 1 inside the
        // array below.
        if (unit <= 0) {
            return colors[0];
        }
        if (unit >= 1) {
            return colors[colors.length - 1];
        }

        // Example: 0.25 with seven colors gives p = 1.5, so i = 1 and p = 0.5, halfway from
        // magenta to blue; red becomes 255 + round(-127.5) = 128, giving 0xFF8000FF.
        float p = unit * (colors.length - 1);
        int i = (int)p;
        p -= i;

        // now p is just the fractional part [0...1) and i is the index
        int c0 = colors[i];
        int c1 = colors[i+1];
        int a = Color.alpha(c0) + Math.round(p * (Color.alpha(c1) - Color.alpha(c0)));
        int r = Color.red(c0)   + Math.round(p * (Color.red(c1)   - Color.red(c0)));
        int g = Color.green(c0) + Math.round(p * (Color.green(c1) - Color.green(c0)));
        int b = Color.blue(c0)  + Math.round(p * (Color.blue(c1)  - Color.blue(c0)));

        // Each channel lies between its two stops and so within 0 to 255, which lets them be
        // packed without masking.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
