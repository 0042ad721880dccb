/*
 * Radio button with a fixed text size of 0.7 times the app's base size, a normal default typeface,
 * and a button drawable tinted with the theme color, gray when disabled. The constructors set the
 * size through the superclass because the public setTextSize discards its value. After
 * construction, setTextSizeInternal is the only way to change the size.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.core.AppUtils;

public class lib3c_radio_button extends AppCompatRadioButton {
    public lib3c_radio_button(final Context context) {
        this(context,null);
    }
    
    @SuppressLint("PrivateResource")
    public lib3c_radio_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // super is used here because this class's setTextSize ignores the value.
        super.setTextSize(AppUtils.getBaseTextSize() * 0.7f);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @SuppressLint("PrivateResource")
    public lib3c_radio_button(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        super.setTextSize(AppUtils.getBaseTextSize() * 0.7f);
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    @Override
    public void setTextSize(float size) {
        // Text size is fixed, use setTextSizeInternal
    }

    public void setTextSizeInternal(float size) {
        super.setTextSize(size);
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        int color = !isInEditMode() ? AppUtils.getThemeColor() : 0xff33b5e5;

        // In monochrome mode the tint is black on a light theme and white on a dark one, replacing
        // the theme color.
        if (AppUtils.isMonochrome()) {
            if (AppUtils.isLightTheme())
                color = Color.BLACK;
            else
                color = Color.WHITE;
        }

        // A ColorStateList uses the first entry that matches, so the disabled state must come
        // before the catch-all.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { 0 }     // any other state
        };

        int[] colors = new int[] {
                Color.GRAY, // disabled
                color   // any other state
        };
        
        ColorStateList tintList = new ColorStateList(states, colors);
        // A null drawable is passed on untinted.
        if (drawable != null)
            drawable.setTintList(tintList);
        super.setButtonDrawable(drawable);
    }
}
