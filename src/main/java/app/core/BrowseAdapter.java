/*
 * List adapter that shows file names with their sizes and a per-row progress bar scaled against a
 * total size. It can put an extra "parent folder" row first, which shifts every other position by
 * one. The host is held only weakly, and getView returns a placeholder once the host is gone. New
 * rows are built in code as a vertical container: a horizontal line with a 32dp icon, the name and
 * the size, then a thin progress bar. Recycled rows only get their name, id, size and progress
 * refreshed.
 */
package app.core;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.lang.ref.WeakReference;

import lib3c.ui.browse.widgets.lib3c_browse_sized;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_text_view;

public final class BrowseAdapter extends BaseAdapter {
    
    /**
     * Names, sizes and the total are stored as given; only the first count entries of each array
     * are shown.
     */
    public final String[] fileNames;
    public final Long[] fileSizes;
    public final Long totalSize;
    /**
     * The shorter of the two arrays decides the row count, so extra names or sizes are ignored; 5
     * names and 3 sizes give 3 rows.
     */
    public final int count;
    /**
     * This is the inverse of the constructor's showEmpty flag, so passing false adds the parent
     * row.
     */
    public final boolean hasParentRow;
    /**
     * A weak reference keeps the adapter from holding the host alive.
     */
    public final WeakReference activityRef;
    
    public BrowseAdapter(ControlHost activity, String[] names, Long[] sizes, Long totalSize, boolean showEmpty) {
        this.activityRef = new WeakReference(activity);
        this.fileNames = names;
        this.fileSizes = sizes;
        this.hasParentRow = !showEmpty;
        this.totalSize = totalSize;
        count = Math.min(names.length, sizes.length);
    }
    
    public final int getCount() {
        // The parent row is added on top of count, so 3 files with the row give 4 positions.
        return count + (hasParentRow ? 1 : 0);
    }
    
    public final Object getItem(int position) {
        if (hasParentRow) {
            // Position 0 is the parent row and yields an empty string; position 2 maps to
            // fileNames[1].
            return position == 0 ? "" : fileNames[position - 1];
        } else {
            return fileNames[position];
        }
    }
    
    public final long getItemId(int position) {
        // The parent row gets id -1, which matches the view id set on it; file rows get their
        // array index.
        return hasParentRow ? position - 1 : position;
    }
    
    public final int getItemViewType(int position) {
        // A separate view type for the parent row means its TextView is never handed back as
        // convertView for a file row, which keeps the casts below valid.
        return (hasParentRow && position == 0) ? 1 : 0;
    }
    
    public final int getViewTypeCount() {
        return hasParentRow ? 2 : 1;
    }
    
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // ControlHost is a Fragment, and its activity supplies the context for every new view.
        Fragment fragment = (ControlHost) activityRef.get();
        if (fragment == null) {
            // With the host collected, an empty view is made only when there is nothing to
            // recycle; otherwise the recycled view is returned unchanged.
            if (convertView == null && parent != null) {
                return new View(parent.getContext());
            }
            return convertView;
        } else {
            FragmentActivity activity = fragment.getActivity();
            if (hasParentRow) {
                if (position == 0) {
                    TextView textView;
                    if (convertView == null) {
                        textView = new lib3c_text_view(activity);
                        textView.setPadding(2, 2, 2, 2);
                        textView.setTextSize(AppUtils.getBaseTextSize());
                        textView.setText(fragment.getResources().getString(R.string.text_parent_folder));
                        textView.setGravity(Gravity.CENTER);
                        textView.setId(-1);
                    } else {
                        // The parent row's text never changes, so a recycled one is reused without
                        // updates.
                        textView = (TextView) convertView;
                    }
                    return textView;
                }
                // From here on, position indexes the name and size arrays directly.
                position = position - 1;
            }

            lib3c_browse_sized browse_sized;
            if (convertView == null) {
                String fileName = fileNames[position];
                browse_sized = new lib3c_browse_sized(activity, 0);
                float scale = browse_sized.getResources().getDisplayMetrics().density;
                browse_sized.setOrientation(LinearLayout.VERTICAL);
                // Padding is 2dp turned into pixels; at density 3 that is 6 px.
                int padding = (int) (2 * scale);
                browse_sized.setPadding(padding, padding, padding, padding);
                browse_sized.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout rowLayout = new LinearLayout(activity);
                browse_sized.layout = rowLayout;
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                browse_sized.addView(rowLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                AppCompatImageView appCompatImageView = new AppCompatImageView(activity);
                browse_sized.icon = appCompatImageView;
                appCompatImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                appCompatImageView.setImageResource(0);
                appCompatImageView.setPadding(2, 2, 2, 2);

                // The icon is a 32dp square; at density 2 that is 64 px each way.
                int sizeInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, browse_sized.getResources().getDisplayMetrics());
                rowLayout.addView(appCompatImageView, new LinearLayout.LayoutParams(sizeInPixels, sizeInPixels));
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) appCompatImageView.getLayoutParams();
                iconParams.gravity = Gravity.CENTER;

                LinearLayout textColumn = new LinearLayout(activity);
                textColumn.setOrientation(LinearLayout.VERTICAL);
                rowLayout.addView(textColumn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                LinearLayout textRow = new LinearLayout(activity);
                textColumn.addView(textRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                lib3c_text_view nameView = new lib3c_text_view(activity);
                browse_sized.nameView = nameView;
                nameView.setSingleLine();
                nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                nameView.setText(fileName);
                nameView.setGravity(Gravity.CENTER_VERTICAL);
                nameView.setPadding(padding, 0, padding, 0);
                // Weight 1 lets the name take the space left beside the size text, and middle
                // ellipsizing keeps both ends of long names visible.
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                textRow.addView(nameView, nameParams);

                lib3c_text_view sizeTextView = new lib3c_text_view(activity);
                browse_sized.sizeView = sizeTextView;
                sizeTextView.setSingleLine();
                sizeTextView.setGravity(21);
                LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textRow.addView(sizeTextView, sizeParams);

                lib3c_progress_bar progressBar = new lib3c_progress_bar(browse_sized.getContext(), null);
                browse_sized.progressBar = progressBar;
                // The bar is 4 raw pixels tall, not dp, with a 0 to 100 range.
                LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4);
                browse_sized.addView(progressBar, progressParams);
                progressBar.setMax(100);
                progressBar.setProgress(0);

                ColorStateList colorStateList = nameView.getTextColors();
                colorStateList.getDefaultColor();

            } else {
                browse_sized = (lib3c_browse_sized) convertView;
                // Only the name is refreshed here, because everything else on a recycled row is
                // set below for both paths.
                browse_sized.setFileName(fileNames[position]);
            }

            // The view id is the array index, not the list position.
            browse_sized.setId(position);
            browse_sized.setSize(fileSizes[position]);
            // Both values go in as kilobytes by integer division; a 10,485,760 byte total and a
            // 1,048,576 byte file give 10240 and 1024. A null total or size unboxes to a
            // NullPointerException here.
            browse_sized.setProgress(totalSize / 1024, fileSizes[position] / 1024);
            return browse_sized;
        }
    }
}
