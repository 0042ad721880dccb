package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmaps drawn for icons and thumbnails.
 */
public final class BitmapLoader {

    /**
     * The drawable resource redrawn as a bitmap with its colors multiplied by the color, so its
     * shading stays.
     */
    public static Drawable getColoredDrawable(Context context, int res, int color) {
        Drawable source = DrawableUtils.getDrawable(context, res);
        // A drawable that cannot be loaded gives null, and so does this method.
        if (source == null) {
            return null;
        }
        // Drawables without an intrinsic size report -1. They still get a 1x1 bitmap, because
        // createBitmap rejects sizes below 1.
        int width = Math.max(source.getIntrinsicWidth(), 1);
        int height = Math.max(source.getIntrinsicHeight(), 1);
        Bitmap plain = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.setBounds(0, 0, width, height);
        source.draw(new Canvas(plain));

        Bitmap colored = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // MULTIPLY scales each channel by the color's. White becomes the color and black stays
        // black; e.g. gray 128 under pure red gives 128,0,0.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        new Canvas(colored).drawBitmap(plain, 0, 0, paint);
        // The plain bitmap was only needed for the draw above, so it is freed now.
        plain.recycle();
        return new BitmapDrawable(context.getResources(), colored);
    }

    /**
     * Shows the drawable resource in the view, in the given color unless it is 0.
     */
    public static void loadIcon(int res, int color, Context context, android.widget.ImageView view) {
        // A color of 0 means no tint, so the drawable is shown as it is.
        view.setImageDrawable(color != 0 ? getColoredDrawable(context, res, color) : DrawableUtils.getDrawable(context, res));
    }

    /**
     * A width by height strip of all hues, red to red from left to right.
     */
    public static BitmapDrawable createDrawable(Context context, int width, int height) {
        // width and height must both be at least 1 for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        float[] hsv = {0, 1, 1};
        for (int x = 0; x < width; x++) {
            // The hue grows with x, e.g. width 360 gives one degree per column and x = 180 gives
            // cyan. The last column stays just below 360.
            hsv[0] = 360.0f * x / width;
            paint.setColor(Color.HSVToColor(hsv));
            canvas.drawLine(x, 0, x, height, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Releases the loader's cached bitmaps; it keeps none, each drawable belongs to its caller.
     */
    public static void cleanup(Context context) {
    }
}
