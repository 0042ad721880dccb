/*
 * Button whose compound drawables are loaded from resource ids, colored with a theme color when
 * icon tinting is on, and grayed out along with the text when disabled. applyAttributes runs from
 * both constructors. It reads the four drawable attributes from XML, loads them through the int
 * setter, and wraps the text color in a state list that turns gray when disabled. The two Drawable
 * setters finish with tintDrawables, so the disabled look follows new drawables; tintDrawables
 * calls the superclass setter so it does not re-enter them. drawableIds keeps the last resource
 * ids, so setThemeColor can reload the icons in a new color.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AppUtils;
import app.core.BitmapLoader;
import app.core.DrawableUtils;

public class lib3c_raw_button extends AppCompatButton {
    /**
     * Last resource ids for start, top, end and bottom, with 0 meaning none. It stays null until
     * attributes are read or an int setter runs.
     */
    public int[] drawableIds = null;
    /**
     * Color for the icons, with 0 meaning untinted. It is set only when icon tinting is enabled
     * and the view is not in the layout editor.
     */
    public int themeColor = 0;

    public lib3c_raw_button(final Context context) {
        super(context);
        applyAttributes(null);
    }
    
    public lib3c_raw_button(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }
    
    /**
     * Without attrs, only the text color and typeface are set up.
     */
    public final void applyAttributes(AttributeSet attrs) {
        if (!isInEditMode() && AppUtils.isIconTintEnabled())
            themeColor = AppUtils.getThemeColor();

        if (attrs != null) {
            // Each value is expected as "@" followed by a decimal resource id; anything else
            // leaves that side 0, which means no drawable.
            drawableIds = new int[4];
            // A left or right drawable stands for the start or end one, as in
            // setCompoundDrawablesWithIntrinsicBounds.
            String drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableStart");
            if (drawable == null)
                drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableLeft");
            if (drawable != null && drawable.startsWith("@")) {
                try { drawableIds[0] = Integer.parseInt(drawable.substring(1)); } catch (NumberFormatException ignored) { }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableTop");
            if (drawable != null && drawable.startsWith("@")) {
                try { drawableIds[1] = Integer.parseInt(drawable.substring(1)); } catch (NumberFormatException ignored) { }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableEnd");
            if (drawable == null)
                drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableRight");
            if (drawable != null && drawable.startsWith("@")) {
                try { drawableIds[2] = Integer.parseInt(drawable.substring(1)); } catch (NumberFormatException ignored) { }
            }
            drawable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "drawableBottom");
            if (drawable != null && drawable.startsWith("@")) {
                try { drawableIds[3] = Integer.parseInt(drawable.substring(1)); } catch (NumberFormatException ignored) { }
            }
            // This goes through this class's int setter, which records the ids again and loads
            // them with the theme color if one is set.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
        }
                
        // The current default text color becomes the enabled color. setTextColor(ColorStateList)
        // is not overridden, so the list is not wrapped a second time.
        int[] colors = new int[] { Color.GRAY, getTextColors().getDefaultColor() };
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { 0 }     // any other state
        };
        
        setTextColor(new ColorStateList(states, colors));
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }
    
    /*
     * Grays out the compound drawables when disabled.
     */
    public final void tintDrawables(boolean enabled) {
        // Handle icons in all directions (start, top, end, bottom).
        Drawable[] drawables = getCompoundDrawablesRelative();
        // The array is in start, top, end, bottom order, matching the setter below.
        for (int i = 0; i < drawables.length; ++ i) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the color filter does not
                // spread to other views that share the same resource.
                drawable = drawable.mutate();
                // Enabled clears the filter. When disabled, flat icons on a light theme are
                // painted solid gray over their opaque pixels, and all other icons are darkened by
                // multiplying with gray.
                if (enabled)
                    drawable.setColorFilter(null); // remove tint
                else if (AppUtils.isLightTheme() && AppUtils.useFlatIcons())
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                else
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                // Empty slots stay null. The result is set through the superclass, because this
                // class's setCompoundDrawablesRelative calls tintDrawables and would loop.
                drawables[i] = drawable;
            }
        }

        // set updated compound drawables
        super.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        super.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Re-applies the disabled tint to the new drawables. They are set as start, top, end and
     * bottom, the relative drawables that tintDrawables puts back.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setCompoundDrawables(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // Because of this, in a right-to-left layout a drawable given as left shows on the right.
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        tintDrawables(isEnabled());
    }

    /**
     * Re-applies the disabled tint to the new relative drawables.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setCompoundDrawablesRelative(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        // This runs after every change, so replaced drawables keep the disabled gray.
        tintDrawables(isEnabled());
    }

    /**
     * Loads the drawables, colored with the theme color if set, as relative drawables.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int start, int top, int end, int bottom) {
        // The ids are stored before loading so setThemeColor can reload them later; the left and
        // right ids are kept as start and end.
        drawableIds = new int[] { start, top, end, bottom };
        
        // With no theme color, or in the layout editor, the drawables are loaded without color.
        if (!isInEditMode() && themeColor != 0) {
            Drawable dstart = null;
            Drawable dtop = null;
            Drawable dend = null;
            Drawable dbottom = null;
            // Flat icons are tinted through DrawableUtils and the others are colored through
            // BitmapLoader; an id of 0 leaves that side empty.
            if (AppUtils.useFlatIcons()) {
                if (start != 0)
                    dstart = DrawableUtils.getTintedDrawable(getContext(), start, themeColor);
                if (top != 0)
                    dtop = DrawableUtils.getTintedDrawable(getContext(), top, themeColor);
                if (end != 0)
                    dend = DrawableUtils.getTintedDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    dbottom = DrawableUtils.getTintedDrawable(getContext(), bottom, themeColor);
            } else {
                if (start != 0)
                    dstart = BitmapLoader.getColoredDrawable(getContext(), start, themeColor);
                if (top != 0)
                    dtop = BitmapLoader.getColoredDrawable(getContext(), top, themeColor);
                if (end != 0)
                    dend = BitmapLoader.getColoredDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    dbottom = BitmapLoader.getColoredDrawable(getContext(), bottom, themeColor);
            }
            // The Drawable overload sizes each drawable to its intrinsic bounds.
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(dstart, dtop, dend, dbottom);
        } else {
            Drawable dstart = null;
            Drawable dtop = null;
            Drawable dend = null;
            Drawable dbottom = null;

            if (start != 0)
                dstart = DrawableUtils.getDrawable(getContext(), start);
            if (top != 0)
                dtop = DrawableUtils.getDrawable(getContext(), top);
            if (end != 0)
                dend = DrawableUtils.getDrawable(getContext(), end);
            if (bottom != 0)
                dbottom = DrawableUtils.getDrawable(getContext(), bottom);
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(dstart, dtop, dend, dbottom);
        }
    }
    
    /**
     * Loads the relative drawables, colored with the theme color if set.
     * 
     * {@inheritDoc}
     */
    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        drawableIds = new int[] { start, top, end, bottom };

        // Unlike the left/right version, this branch checks only themeColor and not the layout
        // editor.
        if (themeColor != 0) {
            Drawable dstart = null;
            Drawable dtop = null;
            Drawable dend = null;
            Drawable dbottom = null;

            if (AppUtils.useFlatIcons()) {
                if (start != 0)
                    dstart = DrawableUtils.getTintedDrawable(getContext(), start, themeColor);
                if (top != 0)
                    dtop = DrawableUtils.getTintedDrawable(getContext(), top, themeColor);
                if (end != 0)
                    dend = DrawableUtils.getTintedDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    dbottom = DrawableUtils.getTintedDrawable(getContext(), bottom, themeColor);
            } else {
                if (start != 0)
                    dstart = BitmapLoader.getColoredDrawable(getContext(), start, themeColor);
                if (top != 0)
                    dtop = BitmapLoader.getColoredDrawable(getContext(), top, themeColor);
                if (end != 0)
                    dend = BitmapLoader.getColoredDrawable(getContext(), end, themeColor);
                if (bottom != 0)
                    dbottom = BitmapLoader.getColoredDrawable(getContext(), bottom, themeColor);
            }
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(dstart, dtop, dend, dbottom);
        } else {
            Drawable dstart = null;
            Drawable dtop = null;
            Drawable dend = null;
            Drawable dbottom = null;
            if (start != 0)
                dstart = DrawableUtils.getDrawable(getContext(), start);
            if (top != 0)
                dtop = DrawableUtils.getDrawable(getContext(), top);
            if (end != 0)
                dend = DrawableUtils.getDrawable(getContext(), end);
            if (bottom != 0)
                dbottom = DrawableUtils.getDrawable(getContext(), bottom);
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(dstart, dtop, dend, dbottom);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The text follows its own state list, but the drawables need tintDrawables to match the
        // new state.
        tintDrawables(enabled);
    }

    @Override
    public void setTextColor(int color) {
        // The given color becomes the enabled color, and gray still applies when disabled; for
        // example, setTextColor(Color.RED) shows red when enabled and gray when disabled.
        int[] colors = new int[] { Color.GRAY, color };
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { 0 }     // any other state
        };
        super.setTextColor(new ColorStateList(states, colors));
    }

    public void setThemeColor(int color) {
        themeColor = color;

        // With stored ids, the icons are reloaded from resources in the new color.
        if (drawableIds != null) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawableIds[0], drawableIds[1], drawableIds[2], drawableIds[3]);
        } else {
            // Without ids, the current drawables are set again through the Drawable overload, and
            // this branch does not apply the new color to them.
            Drawable[] drawables = getCompoundDrawablesRelative();
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }
}
