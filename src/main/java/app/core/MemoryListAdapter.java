/*
 * Drives an expandable list of memory and storage entries, where each group row shows a
 * MemoryItem's icon, title, size, path and usage bar. An expandable entry has one child row. A
 * null-path entry gets a live memory pie from updateMemoryViews, and BackgroundTask3 loads its
 * process store on the first bind. A path entry gets a breakdown from updateUsageViews, and
 * SwitchTask starts on the first such bind. pieChart, processes and previousValues are shared
 * state set while binding and read by later calls. finalize releases the last bound process store.
 */
package app.core;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_pie_chart_view;
import lib3c.ui.widgets.lib3c_usage_bar;

public final class MemoryListAdapter extends BaseExpandableAdapter {
    public final ChartEntry userExtItem;
    public final ChartEntry userItem;
    public final ChartEntry systemItem;
    public final ChartEntry systemExtItem;
    public final ChartEntry kernelItem;
    /**
     * The slices are drawn in the order user, system, user ext, system ext, kernel.
     * updateMemoryViews zeroes and refills their values in place.
     */
    public final ArrayList pieItems;
    /**
     * These are the per-slice palettes for usage rows. getChildRowView passes nightColors when the
     * theme is light and dayColors otherwise.
     */
    public final int[] dayColors;
    public final int[] nightColors;
    /**
     * Holds the pie of the most recently bound live-memory row. updateMemoryViews draws into it,
     * so getChildRowView must set it before calling that method.
     */
    public lib3c_pie_chart_view pieChart;
    /**
     * Holds the process store of the last bound live-memory row, which is also kept on its
     * MemoryItem. finalize releases it.
     */
    public ExclusionStore processes;
    public MemoryMonitor totals;
    public final ArrayList entries;
    /**
     * The reference is weak, so the adapter does not keep the fragment reachable; onClick does
     * nothing once it is cleared.
     */
    public final WeakReference fragmentRef;
    /**
     * Stays null until the first path-based child row is bound. That bind allocates it as zeros,
     * and later path rows reuse the same array.
     */
    public long[] previousValues;
    public final StorageUsage header;
    public final int userColor;
    public final int systemColor;
    public final int kernelColor;

    public MemoryListAdapter(FilterFragment fragment, ArrayList entries, StorageUsage header, MemoryMonitor totals) {
        super(fragment.getActivity(), true);
        this.pieChart = null;
        this.pieItems = new ArrayList(5);
        this.dayColors = new int[]{-32640, -3194816, -8323200, -12529856, -8355585, -12566321};
        this.nightColors = new int[]{-32640, -3194816, -12529856, -16736512, -8355585, -12566321};
        this.fragmentRef = new WeakReference(fragment);
        this.entries = entries;
        this.header = header;
        this.totals = totals;
        this.userColor = AppUtils.getUserColor();
        this.systemColor = AppUtils.getSystemColor();
        this.kernelColor = AppUtils.getKernelColor();
        // Both ext entries use the base colour minus the same constant that updateMemoryViews
        // applies to the ext labels, so slice and label colours match.
        this.userExtItem = new ChartEntry(this.userColor - 1073741824);
        this.userExtItem.label = this.activity.getString(R.string.text_user);
        this.userItem = new ChartEntry(this.userColor);
        this.userItem.label = this.activity.getString(R.string.text_user);
        this.systemItem = new ChartEntry(this.systemColor);
        this.systemItem.label = this.activity.getString(R.string.text_system);
        this.systemExtItem = new ChartEntry(this.systemColor - 1073741824);
        this.systemExtItem.label = this.activity.getString(R.string.text_system);
        this.kernelItem = new ChartEntry(this.kernelColor);
        this.kernelItem.label = this.activity.getString(R.string.uid_name_kernel);
        this.pieItems.clear();
        this.pieItems.add(this.userItem);
        this.pieItems.add(this.systemItem);
        this.pieItems.add(this.userExtItem);
        this.pieItems.add(this.systemExtItem);
        this.pieItems.add(this.kernelItem);
    }

    /**
     * Fills a storage breakdown row. Both id arrays get the base text size minus 2, and each value
     * goes to the size view at its index and becomes a pie slice. If slots remain, a final slice
     * holds the rest of the used space.
     */
    public static void updateUsageViews(View v, long[] values, int[] ids_value, int[] ids_size, int[] colors,
                                        long used_total, long used_free) {
        float font = AppUtils.getBaseTextSize() - 2.0f;
        for (int id : ids_value) {
            ((TextView) v.findViewById(id)).setTextSize(font);
        }
        for (int id : ids_size) {
            ((TextView) v.findViewById(id)).setTextSize(font);
        }
        // A null or empty values array changes only the font sizes.
        if (values != null && values.length != 0) {
            ArrayList data = new ArrayList(7);
            int i = 0;
            long acc = 0L;
            long total = 0L;
            for (long current : values) {
                // Values beyond the available label ids are ignored.
                if (i >= ids_value.length) {
                    break;
                }
                // A value of -1 ends the list early and steps i back. Example: with three slots
                // and values {100, -1}, i drops from 1 to 0, so the remainder is written into the
                // last slot. With {100, 200} and two slots, i ends at 2 and no remainder is added.
                if (current == -1L) {
                    i--;
                    break;
                }
                total += current;
                acc += current;
                TextView txt_value = (TextView) v.findViewById(ids_value[i]);
                TextView txt_size = (TextView) v.findViewById(ids_size[i]);
                // A missing size view skips the display and the slice, but the value has already
                // been added to total and acc.
                if (txt_size == null) {
                    ++i;
                    continue;
                }
                txt_size.setText(SizeFormat.format(current));
                // The default slice colour equals the first entry of both palettes; colors[i]
                // replaces it when the palette is long enough.
                ChartEntry item = new ChartEntry(-32640, current);
                item.label = txt_value.getText().toString();
                data.add(item);
                if (colors.length > i) {
                    item.color = colors[i];
                    txt_value.setTextColor(item.color);
                }
                ++i;
            }
            if (i < ids_size.length) {
                TextView txt_value = (TextView) v.findViewById(ids_value[ids_value.length - 1]);
                TextView txt_size = (TextView) v.findViewById(ids_size[ids_size.length - 1]);
                // Example: used_total 1000, acc 600 and used_free 300 give 100. A negative result
                // is clamped to 0.
                long free = used_total - acc - used_free;
                if (free < 0) {
                    free = 0;
                }
                txt_size.setText(SizeFormat.format(free));
                // The remainder's label and slice are black on a light theme and white otherwise.
                txt_value.setTextColor(AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE);
                ChartEntry item = new ChartEntry(AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE, free);
                item.label = txt_value.getText().toString();
                data.add(item);
            }
            lib3c_pie_chart_view pie = v.findViewById(R.id.pie_chart_internal);
            pie.setData(data, false);
            pie.invalidate();
            // A zero total, as with the all-zero previousValues on the first bind, keeps the
            // loading view and never makes the pie visible.
            if (total != 0) {
                v.findViewById(R.id.pie_chart_internal_loading).setVisibility(View.GONE);
                pie.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View getChildRowView(ViewGroup parent, View row, int groupPosition, int childPosition) {
        MemoryItem entry = (MemoryItem) this.entries.get(groupPosition);
        if (entry.path == null) {
            if (row == null) {
                row = LayoutInflater.from(this.activity).inflate(R.layout.at_memory_detail_live, parent, false);
                ThemeUtils.applyTheme(this.activity, (ViewGroup) row);
                // Set for new and recycled rows alike, because updateMemoryViews draws into this
                // field.
                this.pieChart = row.findViewById(R.id.pie_chart);
            } else {
                this.pieChart = row.findViewById(R.id.pie_chart);
            }

            this.processes = entry.processes;
            this.updateMemoryViews(row, this.processes, this.totals);
            if (this.processes == null) {
                // The empty store is saved on the entry before the task starts. Rebinding the row
                // then draws from it and does not launch a second BackgroundTask3.
                this.processes = new ExclusionStore(this.activity, null);
                entry.processes = this.processes;

                BackgroundTask3 async = new BackgroundTask3(4, this);
                async.execute(new View[]{row});
            }
        } else {
            if (row == null) {
                row = LayoutInflater.from(this.activity).inflate(entry.layoutRes, parent, false);
                ThemeUtils.applyTheme(this.activity, (ViewGroup) row);
            }

            if (this.previousValues != null) {
                // A light theme selects nightColors and any other theme dayColors.
                updateUsageViews(row, this.previousValues, entry.textIds, entry.viewIds, AppUtils.isLightTheme() ? this.nightColors : this.dayColors, entry.total, entry.free);
            } else {
                // On the first path-based bind, zeros are drawn, sized to the label count.
                // SwitchTask starts only here, because later rows find previousValues already set.
                this.previousValues = new long[entry.textIds.length];
                updateUsageViews(row, this.previousValues, entry.textIds, entry.viewIds, AppUtils.isLightTheme() ? this.nightColors : this.dayColors, entry.total, entry.free);

                SwitchTask async = new SwitchTask(this, entry, 12);
                async.execute(new View[]{row});
            }
        }
        return row;
    }

    @Override
    public View getGroupRowView(int groupPosition, View row, ViewGroup parent) {
        AppCompatImageView btn_explore;
        AppCompatImageView iv_action;

        if (row == null) {
            row = LayoutInflater.from(this.activity).inflate(R.layout.at_memory_item, parent, false);
            ThemeUtils.applyTheme(this.activity, (ViewGroup) row);
            btn_explore = row.findViewById(R.id.button_explore);
            btn_explore.setOnClickListener(this);
            iv_action = row.findViewById(R.id.iv_action);
            iv_action.setOnClickListener(new ClickHandler(this, 4));
        } else {
            btn_explore = row.findViewById(R.id.button_explore);
            iv_action = row.findViewById(R.id.iv_action);
        }

        iv_action.setImageResource(AppUtils.isHoloTheme() ? (AppUtils.isLightTheme() ? R.drawable.hardware_dock_light : R.drawable.hardware_dock) : R.drawable.shortcut_task_manager);
        btn_explore.setImageResource(AppUtils.isHoloTheme() ? (AppUtils.isLightTheme() ? R.drawable.collections_collection_light : R.drawable.collections_collection) : R.drawable.shortcut_folder);

        MemoryItem entry = (MemoryItem) this.entries.get(groupPosition);
        // onClick reads this tag back to find the entry.
        btn_explore.setTag(groupPosition);
        // The action icon shows only for the path-less entry, and only with root or pseudo-root.
        // Its label then copies that visibility.
        if (entry.path == null && (lib3c_root.rootAvailable || lib3c_root.pseudoRootActive)) {
            iv_action.setVisibility(View.VISIBLE);
        } else {
            iv_action.setVisibility(View.GONE);
        }
        row.findViewById(R.id.iv_action_label).setVisibility(iv_action.getVisibility());
        AppCompatImageView iv_image = row.findViewById(R.id.image);
        TextView tv_name = row.findViewById(R.id.name);
        TextView tv_size = row.findViewById(R.id.tv_size);
        TextView tv_path = row.findViewById(R.id.tv_path);
        lib3c_usage_bar ub_usage = row.findViewById(R.id.ub_usage);

        iv_image.setImageResource(entry.iconRes);
        tv_name.setText(entry.titleRes);
        tv_size.setText(SizeFormat.format(entry.total));
        tv_path.setText(entry.path);
        // The bar's used part is total minus free.
        ub_usage.setUsedFree(entry.total - entry.free, entry.free);
        if (entry.path == null) {
            row.findViewById(R.id.row_path).setVisibility(View.GONE);
            btn_explore.setVisibility(View.GONE);
        } else {
            row.findViewById(R.id.row_path).setVisibility(View.VISIBLE);
            btn_explore.setVisibility(View.VISIBLE);
        }
        // For /data, explore is also hidden when rootAvailable is false, even if pseudoRootActive
        // is set.
        if ("/data".equals(entry.path) && !lib3c_root.rootAvailable) {
            btn_explore.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Shows the live memory breakdown. It colours and sizes the ten labels and zeroes the pie
     * entries. It sums each process's memoryKb by category, scales the sums to used memory and
     * writes them to the pie and the value labels.
     */
    public final void updateMemoryViews(View v, ExclusionStore processes, MemoryMonitor memoryInfo) {
        ChartEntry userExtItem = this.userExtItem;
        ChartEntry systemExtItem = this.systemExtItem;

        int kernelColor = this.kernelColor;
        int systemColor = this.systemColor;
        int userColor = this.userColor;
        try {
            float font_size = AppUtils.getBaseTextSize() - 2.0f;
            TextView tv = v.findViewById(R.id.text_memory_i);
            tv.setTextColor(userColor);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.text_memory_si);
            tv.setTextColor(systemColor);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.text_memory_e);
            tv.setTextColor(userColor - 1073741824);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.text_memory_se);
            tv.setTextColor(systemColor - 1073741824);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.text_memory_k);
            tv.setTextColor(kernelColor);
            tv.setTextSize(font_size);

            tv = v.findViewById(R.id.memory_i);
            tv.setTextColor(userColor);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.memory_si);
            tv.setTextColor(systemColor);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.memory_e);
            tv.setTextColor(userColor - 1073741824);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.memory_se);
            tv.setTextColor(systemColor - 1073741824);
            tv.setTextSize(font_size);
            tv = v.findViewById(R.id.memory_k);
            tv.setTextColor(kernelColor);
            tv.setTextSize(font_size);

            for (int i = 0, lim = this.pieItems.size(); i < lim; ++i) {
                ((ChartEntry) this.pieItems.get(i)).value = 0L;
            }

            // the store is made after the first pass, which draws no processes
            for (Object item : processes != null ? processes : new ArrayList()) {
                ProcessInfo info = (ProcessInfo) item;
                // A negative memoryKb counts as zero.
                long mem = (info.memoryKb < 0 ? 0 : info.memoryKb);
                // The kernel flag is checked first, so a process flagged both kernel and system
                // counts as kernel.
                if (info.isKernel) {
                    kernelItem.value += mem;
                } else if (info.isSystem) {
                    systemItem.value += mem;
                } else {
                    userItem.value += mem;
                }
            }

            // scale the per-process sums to the memory actually in use
            long total_used = memoryInfo.totalMemKb - memoryInfo.availMemKb;
            // Example: user 300, system 100 and kernel 100 sum to 500. With totalMemKb 2000 and
            // availMemKb 1000 they become 600, 200 and 200. Multiplying before dividing keeps the
            // small sums from truncating to zero.
            long total = systemExtItem.value + userExtItem.value + systemItem.value + userItem.value + kernelItem.value;
            // A zero total skips the scaling, which avoids division by zero, and all values stay
            // 0.
            if (total != 0) {
                systemExtItem.value = systemExtItem.value * total_used / total;
                userExtItem.value = userExtItem.value * total_used / total;
                systemItem.value = systemItem.value * total_used / total;
                userItem.value = userItem.value * total_used / total;
                kernelItem.value = kernelItem.value * total_used / total;
            }
            // A null pieChart throws here inside the try, so the exception is only logged.
            this.pieChart.setData(this.pieItems, false);

            ((TextView) v.findViewById(R.id.memory_se)).setText(SizeFormat.format((int) systemExtItem.value));

            ((TextView) v.findViewById(R.id.memory_e)).setText(SizeFormat.format((int) userExtItem.value));

            ((TextView) v.findViewById(R.id.memory_si)).setText(SizeFormat.format((int) systemItem.value));

            ((TextView) v.findViewById(R.id.memory_i)).setText(SizeFormat.format((int) userItem.value));

            ((TextView) v.findViewById(R.id.memory_k)).setText(SizeFormat.format((int) kernelItem.value));

            // The container re-measures after the value texts change width.
            v.findViewById(R.id.memory_se).getParent().requestLayout();
            // The loading view goes only once the store holds processes; an empty store keeps it.
            if (processes != null && !processes.isEmpty()) {
                v.findViewById(R.id.pie_chart_loading).setVisibility(View.GONE);
                v.findViewById(R.id.pie_chart).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure, such as a missing view, stops the update at that point and is only
            // logged.
            Log.e("3c.app.kt", "Failed to display memory info", e);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (this.processes != null) {
            this.processes.release();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.entries.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return 0;
        }
        if (groupPosition == 1) {
            return 1;
        }
        if (groupPosition == this.entries.size() - 1) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getChildTypeCount() {
        return 4;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MemoryItem entry = (MemoryItem) this.entries.get(groupPosition);
        if (entry != null && entry.expandable) {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.entries.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.entries.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public void onClick(View v) {
        FilterFragment fragment = (FilterFragment) this.fragmentRef.get();
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                Object object = v.getTag();
                if (object != null) {
                    int groupPosition = (int) object;
                    MemoryItem entry = (MemoryItem) this.entries.get(groupPosition);
                    FileAccess.browse(activity, FileAccess.fromPath(entry.path), null);
                }
            }
        }
    }
}
