/*
 * Adapter that renders the rows of a lib3c_drop_down list. It takes the text size and a themed
 * default text color from the owning view and holds that view only weakly. For each row it
 * inflates or reuses a LinearLayout item, sets its name, an optional icon and a per-row color, and
 * highlights the row at selectedIndex.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * An adapter that contains all the views that make up the list
 */
public final class DropDownAdapter extends BaseAdapter {

    public final int[] icons;
    public int textColor;
    /**
     * Weak so the adapter does not keep the drop-down alive; getView falls back to a bare View
     * once it is gone.
     */
    public final WeakReference viewRef;
    public final String[] items;
    public final float textSizeValue;
    /**
     * Optional per-position colors; a 0 entry falls back to textColor.
     */
    public final int[] textColors;
    /**
     * Row whose position matches gets the preference selection color as its background.
     */
    public int selectedIndex;

    public DropDownAdapter(lib3c_drop_down view, String[] itemsList, int[] textColors, int[] icons) {
        viewRef = new WeakReference(view);
        Context context = view.getContext();
        textColor = view.getTextColors().getDefaultColor();
        if (Prefs.isDarkTheme()) {
            textColor = context.getResources().getColor(android.R.color.background_dark);
        } else {
            textColor = context.getResources().getColor(android.R.color.background_light);
        }
        // A null list becomes an empty array, so getCount returns 0 instead of failing.
        this.items = itemsList != null ? itemsList : new String[0];
        this.icons = icons;
        this.textColors = textColors;
        // Raw pixel size, which is why getView applies it with COMPLEX_UNIT_PX.
        this.textSizeValue = view.getTextSize();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lib3c_drop_down view = (lib3c_drop_down) viewRef.get();
        if (view == null) {
            // return a placeholder so the list doesn't break
            if (convertView == null && parent != null) {
                // If parent is also null, convertView stays null and null is returned.
                convertView = new View(parent.getContext());
            }
            return convertView;
        }
        Context context = view.getContext();
        if (context == null) {
            // return a placeholder so the list doesn't break
            if (convertView == null && parent != null) {
                convertView = new View(parent.getContext());
            }
            return convertView;
        }
        LinearLayout layout = null;
        if (convertView != null) {
            // Recycled rows are assumed to be layouts this adapter inflated earlier.
            layout = (LinearLayout) convertView;
        } else {
            LayoutInflater inflater;
            inflater = LayoutInflater.from(context);
            layout = (LinearLayout) inflater.inflate(R.layout.lib3c_drop_down_item, parent, false);
        }
        TextView tv = layout.findViewById(R.id.tv_name);
        // Typeface, size, icon, background and color are all set again on every call, so nothing
        // carries over from a recycled row.
        tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeValue);
        AppCompatImageView iv = layout.findViewById(R.id.img);
        if (icons == null) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            // When icons is non-null it is indexed by position, so it must be at least as long as
            // items.
            iv.setImageResource(icons[position]);
        }
        if (selectedIndex == position) {
            layout.setBackgroundColor(Prefs.getSelectionColor());
        } else {
            layout.setBackgroundColor(1);
        }
        tv.setText(items[position]);
        if (textColors != null && textColors[position] != 0) {
            tv.setTextColor(textColors[position]);
        } else {
            tv.setTextColor(textColor);
        }
        return layout;
    }

    @Override
    public boolean hasStableIds() {
        // Valid because getItemId returns the position and items never changes after construction.
        return true;
    }
}
