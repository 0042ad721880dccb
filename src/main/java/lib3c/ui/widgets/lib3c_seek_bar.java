/*
 * Seek bar whose progress track and thumb are tinted with the app's theme color, or with a fixed
 * color in the layout editor. The two-argument constructor also applies the android:enabled
 * attribute from XML.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.core.AppUtils;

public class lib3c_seek_bar extends AppCompatSeekBar {
    public lib3c_seek_bar(Context context) {
        this(context,null);
    }

    public lib3c_seek_bar(Context context, AttributeSet attrs) {
        super(context,attrs);
        if (attrs != null) {
            // The attribute is read directly and counts as true when it is absent.
            setEnabled(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "enabled", true));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void setProgressDrawable(Drawable d) {
        int color = !isInEditMode() ? AppUtils.getThemeColor() : 0xff33b5e5;

        // A null drawable passes through untinted; otherwise the whole track takes one color.
        if (d != null)
            d.setTint(color);
        super.setProgressDrawable(d);
    }

    @Override
    public void setThumb(Drawable d) {
        if (d != null) {
            int color = !isInEditMode() ? AppUtils.getThemeColor() : 0xff33b5e5;
            d.setTint(color);
        }
        super.setThumb(d);
    }
}
