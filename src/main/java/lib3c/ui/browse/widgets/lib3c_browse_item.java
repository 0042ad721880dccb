/*
 * Builds a vertically centred horizontal row with a fixed-size icon followed by a one-line name;
 * setIcon and setFileName change either part after construction.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * A file browser row: an icon and a name.
 */
public class lib3c_browse_item extends LinearLayout {
    public final AppCompatImageView iconView;
    public final lib3c_text_view nameView;

    public lib3c_browse_item(Context context, String fileName, int iconRes) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The icon box is 32dp converted to pixels for this screen, for example 64 px at a density
        // of 2.0, and is used as both its width and its height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        iconView = new AppCompatImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(size, size));
        nameView = new lib3c_text_view(context);
        nameView.setSingleLine();
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Both views must exist before these setters run, since the setters write straight into
        // them.
        setIcon(iconRes);
        setFileName(fileName);
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setFileName(String fileName) {
        nameView.setText(fileName);
    }
}
