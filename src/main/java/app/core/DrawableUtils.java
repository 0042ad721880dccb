package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawables loaded, tinted or built for the app's widgets.
 */
public final class DrawableUtils {

    /**
     * A flat bar of the color at the given alpha (0-255), heightPx high.
     */
    public static Drawable createBarDrawable(int color, int alpha, int heightPx) {
        GradientDrawable bar = new GradientDrawable();
        bar.setShape(GradientDrawable.RECTANGLE);
        bar.setColor((color & 0x00FFFFFF) | (alpha << 24));
        bar.setSize(-1, heightPx);
        return bar;
    }

    public static Drawable getDrawable(Context context, int res) {
        return AppCompatResources.getDrawable(context, res);
    }

    /**
     * A copy of the drawable tinted with the color; other users of the resource are not touched.
     */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        Drawable drawable = getDrawable(context, res);
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setTint(color);
        }
        return drawable;
    }
}
