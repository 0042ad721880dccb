package lib3c.ui.browse.widgets;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * A browser row with a size and a bar of its share of the total; its user builds the views and
 * fills the fields.
 */
public class lib3c_browse_sized extends LinearLayout {
    /**
     * All views are null until its user sets them, and must be set before the setters below are
     * called.
     */
    public LinearLayout layout;
    public AppCompatImageView icon;
    public TextView nameView;
    public TextView sizeView;
    public lib3c_progress_bar progressBar;

    public lib3c_browse_sized(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }

    public void setFileName(String fileName) {
        nameView.setText(fileName);
    }

    public void setSize(long bytes) {
        sizeView.setText(Formatter.formatShortFileSize(getContext(), bytes));
    }

    /**
     * The bar shows size as a percentage of total; a total of 0 shows an empty bar.
     */
    public void setProgress(long total, long size) {
        // Multiplies before dividing, so the integer division does not drop the share to 0, e.g.
        // 250 of 1000 gives 25.
        progressBar.setProgress(total > 0 ? (int) (size * 100 / total) : 0);
    }
}
