/*
 * Feeds benchmark entries to a list, one row per size. Each row has a check box, the measured
 * speed, its percentage gap to the fastest entry, and a bar scaled to that fastest speed. The
 * constructor settles which entries start checked and, when speeds exist, a display order from
 * fastest to slowest. getItem, getItemId and getView map a row position through that order to an
 * index into sizes, speeds and checked. Check box changes write straight into checked, which is
 * the caller's own array when one was passed in.
 */
package app.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_text_view;

public final class DownloadListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    /**
     * Indexed by entry, not by row position. sizes, speeds and checked are indexed alike and are
     * expected to share one length.
     */
    public boolean[] checked;
    /**
     * Stays 0 when there are no speeds or none is positive.
     */
    public int maxValue = 0;
    /**
     * Maps row position to entry index. It is null until the constructor sorts by speed or getView
     * first builds the identity order.
     */
    public int[] order;
    public final WeakReference<SdBenchmarkFragment> parentRef;
    public final int[] sizes;
    public final int[] speeds;

    public DownloadListAdapter(SdBenchmarkFragment parent, int[] sizes, int[] speeds, boolean[] checkedItems) {
        boolean useAll;
        this.parentRef = new WeakReference<>(parent);
        this.sizes = sizes;
        this.speeds = speeds;
        if (checkedItems == null) {
            useAll = true;
        } else {
            useAll = false;
        }
        if (!useAll) {
            this.checked = checkedItems;
            int count = 0;
            int length = checkedItems.length;
            int i = 0;
            // Stops at the first checked entry with count at 1, because 1 is never 0. So count
            // only tells whether any entry is checked.
            while (i < length && ((!checkedItems[i]) || (count = count + 1) == 0)) {
                i++;
            }
            // nothing selected: select everything
            if (count == 0) {
                useAll = true;
            }
        }
        if (useAll) {
            this.checked = new boolean[sizes.length];
            for (int i = 0; i < this.checked.length; i++) {
                this.checked[i] = true;
            }
        }
        if (this.speeds != null) {
            // sort by speed, fastest first, and unselect entries without a speed
            this.order = new int[this.speeds.length];
            boolean[] seen = new boolean[this.speeds.length];
            // Selection sort: each rank takes the largest speed not yet taken, and ties go to the
            // lowest index. For speeds {300, 0, 500, -1}, order becomes {2, 0, 1, 3}.
            for (int rank = 0; rank < this.speeds.length; rank++) {
                if (this.maxValue < this.speeds[rank]) {
                    this.maxValue = this.speeds[rank];
                }
                int max = Integer.MIN_VALUE;
                int idx = 0;
                for (int j = 0; j < this.speeds.length; j++) {
                    if (!seen[j] && this.speeds[j] > max) {
                        idx = j;
                        max = this.speeds[j];
                    }
                }
                this.order[rank] = idx;
                seen[idx] = true;
                // maxValue grows by one entry per rank. So an entry with a zero or negative speed
                // is unchecked once any speed at or before the current rank's index is positive.
                // In the example, entries 1 and 3 end up unchecked.
                if (this.maxValue != 0 && this.speeds[idx] <= 0) {
                    this.checked[idx] = false;
                }
            }
        }
    }

    public int getCount() {
        return this.sizes.length;
    }

    /**
     * Returns the size of the entry shown at this position, following the speed order when there
     * is one.
     */
    public Object getItem(int position) {
        if (this.order != null) {
            return Integer.valueOf(this.sizes[this.order[position]]);
        }
        return Integer.valueOf(this.sizes[position]);
    }

    /**
     * The id is the entry index, which does not change when rows are reordered, as hasStableIds
     * promises.
     */
    public long getItemId(int position) {
        if (this.order != null) {
            return this.order[position];
        }
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        LinearLayout topRow;
        CheckBox checkBox;
        TextView sizeView;
        TextView speedView;
        TextView percentView;
        ProgressBar progressBar;
        SdBenchmarkFragment owner = this.parentRef.get();
        // When the fragment is gone or detached, the recycled view is returned unchanged, which is
        // null for a fresh row.
        if (owner == null) {
            return convertView;
        }
        Context context = owner.getActivity();
        if (context == null) {
            return convertView;
        }
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.setOrientation(LinearLayout.VERTICAL);
            topRow = new LinearLayout(context);
            row.addView(topRow, params);
            checkBox = new lib3c_check_box(context);
            topRow.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sizeView = new lib3c_text_view(context);
            sizeView.setGravity(Gravity.CENTER);
            topRow.addView(sizeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            speedView = new lib3c_text_view(context);
            speedView.setGravity(Gravity.CENTER);
            topRow.addView(speedView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            percentView = new lib3c_text_view(context);
            percentView.setGravity(Gravity.END);
            topRow.addView(percentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            progressBar = new lib3c_progress_bar(context, null);
            // The bar is 4 dp tall: 4 times the screen density in pixels, so 12 px at density 3.
            row.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDisplayMetrics().density * 4.0f)));
        } else {
            // Recycled rows are taken apart by child position, so this order must match the one
            // built above.
            row = (LinearLayout) convertView;
            topRow = (LinearLayout) row.getChildAt(0);
            progressBar = (lib3c_progress_bar) row.getChildAt(1);
            checkBox = (CheckBox) topRow.getChildAt(0);
            sizeView = (TextView) topRow.getChildAt(1);
            speedView = (TextView) topRow.getChildAt(2);
            percentView = (TextView) topRow.getChildAt(3);
        }
        // With no speeds, no order was built, so rows show entries in their own order.
        if (this.order == null) {
            this.order = new int[this.checked.length];
            for (int i = 0; i < this.checked.length; i++) {
                this.order[i] = i;
            }
        }
        // The check box id carries the entry index, so onCheckedChanged knows which slot of
        // checked to update.
        checkBox.setId(this.order[position]);
        // The listener is detached while the recycled box is restored, so setting its state does
        // not fire onCheckedChanged.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(this.checked[this.order[position]]);
        checkBox.setOnCheckedChangeListener(this);
        // Each size is multiplied by 1024 as a long before formatting, so large values cannot
        // overflow an int.
        sizeView.setText(SizeFormat.formatSize(0, 0, ((long) this.sizes[this.order[position]]) * 1024));
        if (this.speeds != null) {
            // A speed of 0 shows n/a and -1 shows failed. Neither gets a percentage.
            if (this.speeds[this.order[position]] == 0) {
                speedView.setText("n/a");
                percentView.setText("");
            } else if (this.speeds[this.order[position]] == -1) {
                speedView.setText("failed");
                percentView.setText("");
            } else {
                speedView.setText(SizeFormat.formatSpeed(this.speeds[this.order[position]]) + "/s");
                // difference to the fastest entry, in tenths of a percent
                int percent = (int) (1000 - ((this.maxValue * 1000L) / this.speeds[this.order[position]]));
                // A speed of 400 against a fastest of 500 gives 1000 - 500000 / 400 = -250, shown
                // as "-25.0%". The fastest entry gives 0 and an empty label. The sign is written
                // by hand so the tenths digit is never negative.
                if (percent != 0) {
                    percentView.setText((percent) >= 0 ? ((percent) / 10) + "." + ((percent) % 10) + "%" : "-" + ((-percent) / 10) + "." + ((-percent) % 10) + "%");
                } else {
                    percentView.setText("");
                }
            }
        } else {
            speedView.setText("n/a");
            percentView.setText("");
        }
        // All bars share the fastest speed as their maximum. With no positive speed, that maximum
        // is 0.
        progressBar.setMax(this.maxValue);
        if (this.speeds == null || this.speeds[this.order[position]] == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(this.speeds[this.order[position]]);
        }
        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The id set in getView is the entry index. Ids outside checked, such as the no-id default
        // of -1, are ignored.
        int idx = button.getId();
        if (idx >= 0 && idx < this.checked.length) {
            this.checked[idx] = isChecked;
        }
    }
}
