package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.core.ChartEntry;
import app.core.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsDrawTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Exact measure specs and a layout at the origin make the bitmap match the requested size.
     */
    static Bitmap draw(View view, int width, int height) {
        size(view, width, height);
        return draw(view);
    }

    static void size(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * The view must already be laid out: createBitmap throws on a width or height of 0.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Each channel may differ by up to 7, which absorbs antialiasing and rounding. For example,
     * 0x80 against 0x7a passes.
     */
    static void assertColor(int expected, int pixel) {
        String message = Integer.toHexString(expected) + " != " + Integer.toHexString(pixel);
        assertTrue(message, Math.abs(Color.alpha(expected) - Color.alpha(pixel)) < 8);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(pixel)) < 8);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(pixel)) < 8);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(pixel)) < 8);
    }

    static ChartEntry entry(int color, long value, String label) {
        ChartEntry entry = new ChartEntry(color, value);
        entry.label = label;
        return entry;
    }

    /**
     * Down time and event time are the same, with no meta state. The event is recycled after
     * dispatch, so the view must not keep it.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void chartsAndColorBarsDrawTheirValues() {
        // Half of the maximum: the outer ring (radius 80 on a 200 px view) runs clockwise from the
        // top to the bottom, so its right side is drawn and its left side is not.
        lib3c_circle_chart_view circle = new lib3c_circle_chart_view(context);
        ArrayList<ChartEntry> rings = new ArrayList<>();
        rings.add(entry(Color.RED, 50, "cpu"));
        circle.setMax(100);
        circle.setData(rings, false);
        Bitmap bitmap = draw(circle, 200, 200);
        assertColor(Color.RED, bitmap.getPixel(180, 100));
        // 0 is fully transparent: nothing is drawn on the left half.
        assertEquals(0, bitmap.getPixel(20, 100));

        // A quarter blue from the top, the rest green: the ring (radius 180 on 400 px) is blue
        // at its upper right and green at its bottom.
        lib3c_pie_chart_view pie = new lib3c_pie_chart_view(context);
        ArrayList<ChartEntry> slices = new ArrayList<>();
        slices.add(entry(Color.BLUE, 1, "free"));
        slices.add(entry(Color.GREEN, 3, "used"));
        pie.setData(slices, false);
        // a first frame far too small for the label, then the real size
        draw(pie, 4, 4);
        bitmap = draw(pie, 400, 400);
        // The ring is centered at 200 with radius 180. At 45 degrees that is 200 ± 180·0.707 ≈ 200
        // ± 127, giving (327, 73).
        assertColor(Color.BLUE, bitmap.getPixel(327, 73));
        // Straight below the center: 200 + 180 = 380.
        assertColor(Color.GREEN, bitmap.getPixel(200, 380));
        // the largest slice's label and share are written inside the ring
        int label = 0;
        for (int x = 120; x < 280; x++) {
            for (int y = 120; y < 280; y++) {
                // Only exact green counts, so antialiased edges of the text are left out.
                if (bitmap.getPixel(x, y) == Color.GREEN) label++;
            }
        }
        assertTrue(label > 100);

        // The hue ring starts with red at 3 o'clock; the center shows the chosen color.
        lib3c_color_view hues = new lib3c_color_view(context);
        hues.setInitialColor(Color.MAGENTA);
        bitmap = draw(hues, 200, 200);
        assertColor(Color.MAGENTA, bitmap.getPixel(100, 100));
        // Near the right edge of the ring at 3 o'clock, one pixel below the center line.
        assertColor(Color.RED, bitmap.getPixel(184, 101));

        // White, the color, then black along the bar; the alpha bar fades the color out. Both
        // build their gradient for the size they have.
        lib3c_color_gradient shades = new lib3c_color_gradient(context);
        size(shades, 100, 100);
        shades.setInitialColor(Color.RED);
        bitmap = draw(shades);
        // White is at 0, red in the middle, and black at the far end.
        assertColor(Color.RED, bitmap.getPixel(50, 50));
        assertColor(Color.WHITE, bitmap.getPixel(0, 0));

        lib3c_color_alpha alphas = new lib3c_color_alpha(context);
        size(alphas, 100, 100);
        alphas.setInitialColor(Color.BLUE);
        bitmap = draw(alphas);
        assertColor(Color.BLUE, bitmap.getPixel(0, 0));
        // Half-way along, the alpha is about half of 255, within 8 of 0x80.
        assertEquals(0x80, Color.alpha(bitmap.getPixel(50, 50)), 8);

        // Given their color before layout, as the picker does, both run top to bottom over the
        // size they get.
        shades = new lib3c_color_gradient(context);
        shades.setInitialColor(Color.RED);
        bitmap = draw(shades, 40, 200);
        assertColor(Color.WHITE, bitmap.getPixel(20, 0));
        // On a 200 px bar, 100 is the middle, where the pure color sits.
        assertColor(Color.RED, bitmap.getPixel(20, 100));
        alphas = new lib3c_color_alpha(context);
        alphas.setInitialColor(Color.BLUE);
        bitmap = draw(alphas, 40, 200);
        assertColor(Color.BLUE, bitmap.getPixel(20, 0));
        assertEquals(0x80, Color.alpha(bitmap.getPixel(20, 100)), 8);
    }

    @Test
    public void tallRingPicksTheHueUnderTheFinger() {
        lib3c_color_view hues = new lib3c_color_view(context);
        hues.setInitialColor(Color.WHITE);
        // At 200 x 400 the ring sits around the vertical middle (y = 200), not at the top.
        draw(hues, 200, 400);
        // laid out again, as any layout request does, and not redrawn
        hues.requestLayout();
        size(hues, 200, 400);
        // red at 3 o'clock on the ring, drawn around the middle of the view
        touch(hues, MotionEvent.ACTION_DOWN, 195, 200);
        assertColor(Color.RED, hues.selectedPaint.getColor());
    }

    @Test
    public void pickerReportsTheShadeTappedThroughTheRingCenter() {
        // An array lets the lambda write the result. 0 means nothing was reported yet.
        int[] picked = { 0 };
        ColorPickerDialog dialog = new ColorPickerDialog(context, color -> picked[0] = color, Color.WHITE);
        dialog.show();
        // Idling lets the dialog lay out, so the ring has a width to aim at.
        shadowOf(Looper.getMainLooper()).idle();
        lib3c_color_view ring = dialog.colorView;
        int half = ring.getWidth() / 2;
        assertTrue(half > 0);

        // Red at 3 o'clock on the ring, then three quarters down the shade bar: half-way to black.
        touch(ring, MotionEvent.ACTION_DOWN, ring.getWidth() - 5, half);
        touch(ring, MotionEvent.ACTION_UP, ring.getWidth() - 5, half);
        lib3c_color_gradient shades = dialog.gradientView;
        touch(shades, MotionEvent.ACTION_DOWN, 5, shades.getHeight() * 0.75f);
        // Tapping the ring's edge and the shade bar reports nothing. Only the tap on the ring's
        // center reports.
        assertEquals(0, picked[0]);

        touch(ring, MotionEvent.ACTION_DOWN, half, ring.getHeight() / 2f);
        touch(ring, MotionEvent.ACTION_UP, half, ring.getHeight() / 2f);
        // At 0.75 the shade lies half-way from red (0.5) to black (1), so red is 255 / 2 ≈ 127.
        // The dialog closes once it reports.
        assertColor(Color.rgb(127, 0, 0), picked[0]);
        assertFalse(dialog.isShowing());
    }
}
