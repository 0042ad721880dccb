/*
 * Backs an expandable list of memory groups, where each group row shows a limit with a seek bar
 * and a kill button and each child row shows one process. The comma-separated limit mapping is
 * parsed into memoryLimits in reverse order, keeping at most six entries, and one more group is
 * shown than there are limits, the last one without a limit. Dragging a bar changes its limit
 * while keeping the limits ordered. Releasing the bar calls saveLimits, which rebuilds the string
 * in its original order, stores it on the fragment if the fragment is still alive and starts a
 * BootCompletedTask. The kill button starts a MemoryCleaner on the group's process list, while
 * activeGroup, primaryCounts and secondaryCounts decide what each row shows.
 */
package app.core;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.lang.ref.WeakReference;

import lib3c.lib3c_root;

public final class MemoryTweakAdapter extends BaseExpandableAdapter implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Group titles indexed by group position; the seven entries cover six limit groups plus the
	 * final group.
	 */
	public final int[] titleIds = new int[] {
        R.string.text_memory_5,
        R.string.text_memory_4,
        R.string.text_memory_3,
        R.string.text_memory_2,
        R.string.text_memory_1,
        R.string.text_memory_0,
        R.string.text_system
    };
    public final    int       defaultColor;
    /**
     * Widest limit label measured so far; every label is forced to this width so the column lines
     * up.
     */
    public          int       maxLabelWidth = 0;
    /**
     * Limits in display order, reversed from the mapping string; once edited through the seek bars
     * they do not increase with the index, because onProgressChanged clamps each value between its
     * neighbours.
     */
    public final int[] memoryLimits;
    public final int activeColor;
    /**
     * Process lists per group, read by the child methods and released in finalize; the array may
     * be null or shorter than the group count.
     */
    public ExclusionStore[] childGroups;
    public final int warnColor;
    /**
     * Held weakly, so the adapter does not keep the fragment alive.
     */
    public final WeakReference<OomTweakFragment> fragmentRef;
    /**
     * Once counts are loaded, -1 shows no progress bars, -2 shows them on every group and any
     * other value shows them only on that group; onClick sets it to the group being cleaned.
     */
    public int activeGroup = -1;
	/**
	 * Per-group numbers: the first is shown as a plain count and the second as a formatted size.
	 * Rows use them only once secondaryCounts is set.
	 */
	public int[] primaryCounts;
	public int[] secondaryCounts;

    public MemoryTweakAdapter(OomTweakFragment fragment, String memoryMapping) {
        super(fragment.getActivity(), true);

        this.fragmentRef = new WeakReference<>(fragment);

        if (memoryMapping != null) {
            String[] values = memoryMapping.split(",");
            // At most 6 slots are kept. Any non-numeric entry throws NumberFormatException.
            int count = Math.min(values.length, 6);
            this.memoryLimits = new int[count];
            for (int i = 0; i < count; i++) {
                // Example: "100,200,300" gives memoryLimits {300, 200, 100}; with seven entries
                // the seventh is dropped before the reversal.
                int n = count - i - 1;
                this.memoryLimits[n] = Integer.parseInt(values[i]);
            }
        }
        else {
            this.memoryLimits = new int[0];
        }
        this.defaultColor = AppUtils.getNormalTextColor();
        this.warnColor = AppUtils.getWarningColor();
        this.activeColor = AppUtils.getActiveColor();
    }

    @Override
    public View getChildRowView(ViewGroup parent, View convertView, int groupPosition, int childPosition) {
        // A new row is inflated and themed only when no recycled view is passed in.
        if (convertView == null) {
            Activity activity = this.activity;
            final LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.at_oom_tweak_item, parent, false);
            ThemeUtils.applyTheme(activity, (ViewGroup) convertView);
        }

        AppCompatImageView icon = convertView.findViewById(R.id.img);
        TextView title = convertView.findViewById(R.id.name);
        TextView info = convertView.findViewById(R.id.info_size);

        ProcessInfo process = (ProcessInfo) getChild(groupPosition, childPosition);
        // A null child, as returned while childGroups or this group's list is missing, shows a
        // loading placeholder.
        if (process == null) {
        	icon.setImageDrawable(null);
        	title.setText(R.string.text_loading);
            title.setTextColor(AppUtils.getLoadingTextColor());
            info.setText("");
        }
        else {
	        if (process.icon != null) {
	            icon.setImageDrawable(process.icon);
	        }
	        else {
	            if (process.isKernel)
	            	icon.setImageResource(R.drawable.kernel_active);
	            else
	            	icon.setImageResource(R.drawable.icon32);
	        }

	        if (process.label != null) {
	            title.setText(process.label);
	        }
	        else {
	            title.setText(process.processName);
	        }

	        // Kernel processes take the active colour, system processes the warning colour and all
	        // others the normal colour; the kernel check wins when both flags are set.
	        if (process.isKernel) {
	            title.setTextColor(this.activeColor);
	        }
	        else if (process.isSystem) {
	            title.setTextColor(this.warnColor);
	        }
	        else {
	            title.setTextColor(this.defaultColor);
	        }

	        info.setText(SizeFormat.format(process.memoryKb));
    	}

        // The tag holds the process, or null for the placeholder.
        convertView.setTag(process);
        return convertView;
    }

	@Override
    public View getGroupRowView(int groupPosition, View convertView, ViewGroup parent) {
    	SeekBar bar;
    	AppCompatImageView kill;
        if (convertView == null) {
            Activity activity = this.activity;
        	LayoutInflater inflater = LayoutInflater.from(activity);
        	final int layout;
        	// With root, bootEnabled chooses between the full layout and the no_oom variant;
        	// without root a third layout is used. Not every layout has a mem_bar, hence the null
        	// checks on bar below.
        	if (lib3c_root.rootAvailable) {
                if (OomTweakFragment.bootEnabled) {
                    layout = R.layout.at_oom_tweak_group;
                }
                else {
                    layout = R.layout.at_oom_tweak_group_no_oom;
                }
        	} else {
        	    layout = R.layout.at_oom_tweak_group_no_root;
        	}

            convertView = inflater.inflate(layout, parent, false);
            ThemeUtils.applyTheme(activity, (ViewGroup) convertView);

            bar = convertView.findViewById(R.id.mem_bar);
            if (bar != null) {
            	bar.setOnSeekBarChangeListener(this);
            }

            // The listeners and the icon are set only on new rows; recycled rows already carry
            // them.
            kill = convertView.findViewById(R.id.kill);
        	if (AppUtils.useShredderIcons()) {
        	    kill.setImageResource(AppUtils.useLightIcons() ? R.drawable.ic_shredder_light : R.drawable.ic_shredder);
        	}
        	else {
        		kill.setImageResource(R.drawable.shortcut_cleaner);
        	}
        	kill.setOnClickListener(this);
        	kill.setFocusable(false);
        }
        else {
        	bar = convertView.findViewById(R.id.mem_bar);
        	kill = convertView.findViewById(R.id.kill);
        }

        // The tag is refreshed on every bind because a recycled row can move to another group;
        // onClick reads it.
        kill.setTag(groupPosition);

        TextView title = convertView.findViewById(R.id.title);
        TextView max = convertView.findViewById(R.id.max);

        title.setText(this.titleIds[groupPosition]);

        if (groupPosition >= this.memoryLimits.length) {
            // Group without a configurable limit
            if (bar != null) bar.setVisibility(View.GONE);
            kill.setVisibility(View.INVISIBLE);
        }
        else {
            kill.setVisibility(View.VISIBLE);
            if (bar != null) {
            	// The bar is made visible only when bootEnabled is set; otherwise it keeps the
            	// visibility it had.
            	if (OomTweakFragment.bootEnabled)
            		bar.setVisibility(View.VISIBLE);
                bar.setTag(groupPosition);
                // Example: a limit of 25600 gives progress 100 and the label 100MB.
                bar.setProgress(memoryLimits[groupPosition] / 256);
            }
        }
        // The kill label copies the kill button's visibility as it stands at this point.
        convertView.findViewById(R.id.kill_label).setVisibility(kill.getVisibility());
        if (max != null) {
            if (groupPosition >= this.memoryLimits.length) {
                max.setText("");
            }
            else {
                max.setText((this.memoryLimits[groupPosition] / 256) + "MB");
            }

            // Keep all limit labels as wide as the widest one seen
            if (this.maxLabelWidth < max.getMeasuredWidth()) {
                this.maxLabelWidth = max.getMeasuredWidth();
                // notifyDataSetChanged rebinds the rows drawn earlier so that they pick up the
                // larger width.
                notifyDataSetChanged();
            }
            if (this.maxLabelWidth < max.getWidth()) {
                this.maxLabelWidth = max.getWidth();
                notifyDataSetChanged();
            }

            if (this.maxLabelWidth != 0) {
                max.setWidth(this.maxLabelWidth);
            }
        }

        // Counts are shown only once secondaryCounts is set and covers this group; until then both
        // progress bars stay visible and the kill button stays hidden.
        if (this.secondaryCounts != null && groupPosition < this.secondaryCounts.length) {
	        int count1 = this.primaryCounts[groupPosition];
	        int count2 = this.secondaryCounts[groupPosition];
	        ((TextView) convertView.findViewById(R.id.count1)).setText(String.valueOf(count1));
	        ((TextView) convertView.findViewById(R.id.count2)).setText(SizeFormat.format(count2));
	
	        View pb1 = convertView.findViewById(R.id.progress1);
	        pb1.setVisibility((this.activeGroup == -2 || this.activeGroup == groupPosition) ? View.VISIBLE : View.GONE);
	
	        View pb2 = convertView.findViewById(R.id.progress2);
	        pb2.setVisibility((this.activeGroup == -2 || this.activeGroup == groupPosition) ? View.VISIBLE : View.GONE);
	
	        if (groupPosition >= this.memoryLimits.length) {
	            kill.setVisibility(View.INVISIBLE);
	        }
	        else {
	            kill.setVisibility(View.VISIBLE);
	        }
	        // Kill is disabled for a group whose primary count is zero.
	        kill.setEnabled(count1 != 0);
        }
        else {
            convertView.findViewById(R.id.progress1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.progress2).setVisibility(View.VISIBLE);
            kill.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Reverses the limits back into mapping order. Example: memoryLimits {300, 200, 100} become
     * "100,200,300", the order the constructor read.
     */
    public void saveLimits() {
        StringBuilder newValue = new StringBuilder();
        int len = this.memoryLimits.length;
        for (int i = 0; i < len; i++) {
            int n = len - i - 1;
            newValue.append(this.memoryLimits[n]);
            if (i < len - 1) newValue.append(",");
        }

        OomTweakFragment fragment = this.fragmentRef.get();
        if (fragment != null)
        	fragment.autoKillLimit = newValue.toString();

        // The task is started even when the fragment is no longer reachable.
        new BootCompletedTask(this, newValue.toString()).execute(new Void[0]);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Releases each group's process list when the adapter is finalized; null entries are
        // skipped.
        if (this.childGroups != null) {
        	for (ExclusionStore list : this.childGroups) {
        		if (list == null) continue;
	            list.release();
        	}
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group positions past the array and lists that are not loaded yield null rather than
        // throwing.
        if (this.childGroups == null || groupPosition >= this.childGroups.length || this.childGroups[groupPosition] == null) {
            return null;
        }
        return this.childGroups[groupPosition].get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (this.childGroups == null || groupPosition >= this.childGroups.length || this.childGroups[groupPosition] == null) {
            return 0;
        }
        else {
	        ProcessInfo process = (ProcessInfo) this.childGroups[groupPosition].get(childPosition);
	        // The process id serves as the child id.
	        return process.pid;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.childGroups == null || groupPosition >= this.childGroups.length || this.childGroups[groupPosition] == null) {
            return 0;
        }

        return this.childGroups[groupPosition].size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return memoryLimits[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // One extra group follows the limit groups; it has no limit, no bar and no kill button.
        return this.memoryLimits.length + 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.kill) {
        	// The tag is the group position set in getGroupRowView.
        	int group = (Integer) view.getTag();
        	if (group < this.childGroups.length) {
                ExclusionStore list = this.childGroups[group];
                if (list != null) {
                    // Marking the group active makes later rebinds show its progress bars until
                    // activeGroup changes.
                    this.activeGroup = group;

                    View parent = (View) view.getParent();
                    if (lib3c_root.rootAvailable && parent != null) {
                    	// Root layouts nest the kill button one level deeper
                    	parent = (View) parent.getParent();
                    }
                    if (parent != null) {
                    	// Now try to get the progress bars
                        View progressBar1 = parent.findViewById(R.id.progress1);
                        if (progressBar1 != null) {
                        	progressBar1.setVisibility(View.VISIBLE);
                        }
                        else {
                        	Log.w("3c.app.kt", "Cannot find progress bar 1 in " + parent);
                        }
	                    View progressBar2 = parent.findViewById(R.id.progress2);
	                    if (progressBar2 != null) {
	                        progressBar2.setVisibility(View.VISIBLE);
	                    }
                        else {
                            Log.w("3c.app.kt", "Cannot find progress bar 2 in " + parent);
                        }
                    }

                    // A MemoryCleaner is started on the group's process list.
                    MemoryCleaner task = new MemoryCleaner(this, list);
                    task.execute(new Void[0]);
                }
            }
        }
        else {
            super.onClick(view);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; the setProgress calls below report fromUser as false, so
        // they do not re-enter this logic.
        if (!fromUser) return;

        // Progress is the limit divided by 256, so progress 100 means a limit of 25600.
        int value = progress * 256;
        int group = (Integer) seekBar.getTag();

        // Clamping stops a group from exceeding the one before it or falling below the one after
        // it. Example: with limits {51200, 25600, 12800}, dragging group 1 to progress 250 (64000)
        // pulls it back to 51200 and sets progress 200.
        if (group > 0) {
            int previous = this.memoryLimits[group - 1];
            if (previous < value) {
                seekBar.setProgress(previous / 256);
                value = previous;
            }
        }

        if (group < this.memoryLimits.length - 1) {
            int next = this.memoryLimits[group + 1];
            if (next > value) {
                seekBar.setProgress(next / 256);
                value = next;
            }
        }

        this.memoryLimits[group] = value;
        // The label is looked up in the bar's parent, so it must sit beside the bar in the layout.
        TextView txt = ((View) seekBar.getParent()).findViewById(R.id.max);
        txt.setText((value / 256) + "MB");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Limits are saved only when a drag ends, not on every step.
        saveLimits();
    }

}
