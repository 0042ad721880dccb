/*
 * Runs in two phases. The background step sorts every running process from an ExclusionStore into
 * per-slot groups, each with a process count and a memory total. onPostExecute then hands those
 * three arrays to the fragment's MemoryTweakAdapter on the UI thread. As side effects, the
 * background step sets the fragment's static bootEnabled and, when the killer is supported, its
 * autoKillLimit.
 */
package app.core;

import android.content.Context;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ccc71.kt.R;

/**
 * Reloads the memory tab's low-memory-killer list: the minfree limits and, per slot, the running
 * processes the killer would take at that level, with their count and memory.
 */
public final class MemoryRefreshTask extends BackgroundTask {
    public final OomTweakFragment fragment;
    public String minfree;
    public ExclusionStore[] groups;
    public int[] counts;
    public int[] sizes;

    public MemoryRefreshTask(OomTweakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Context context = fragment.getAppContext();
        LowMemoryKillerControl lmk = new LowMemoryKillerControl(context);
        OomTweakFragment.bootEnabled = lmk.checkSupported();
        minfree = LowMemoryKillerControl.getDefaultMinfree();
        if (OomTweakFragment.bootEnabled) fragment.autoKillLimit = minfree;

        ExclusionStore store = new ExclusionStore(context, null);
        store.setFilters(true, true, true);
        store.load();
        // groups run from the last slot (empty apps) to the first, then the system's processes
        int slots = Math.min(minfree.split(",").length, 6);
        groups = new ExclusionStore[slots + 1];
        counts = new int[slots + 1];
        sizes = new int[slots + 1];
        for (int i = 0; i < groups.length; i++) groups[i] = new ExclusionStore(context, null);
        for (ProcessInfo process : store) {
            // With 6 slots, an adj index of 0 lands in group 5, and any index of 5 or more lands
            // in group 0; a negative adjLevel goes to group 6.
            int group = process.adjLevel < 0 ? slots : slots - 1 - Math.min(lmk.getAdjIndex(process.adjLevel), slots - 1);
            groups[group].add(process);
            counts[group]++;
            sizes[group] += (int) process.memoryKb;
        }
        // Every process has been added to one of the groups, so only the unsorted store is
        // released here.
        store.release();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // Untracked before the liveness check, so the fragment stops holding this task even when
        // its views are already gone.
        fragment.untrackTask(this);
        if (fragment.isActivityGone() || fragment.rootView == null) return;
        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_oom);
        MemoryTweakAdapter adapter = (MemoryTweakAdapter) elv.getExpandableListAdapter();
        if (adapter == null) {
            adapter = new MemoryTweakAdapter(fragment, minfree);
            elv.setAdapter(adapter);
            elv.setOnChildClickListener(fragment);
        } else if (adapter.childGroups != null) {
            for (ExclusionStore group : adapter.childGroups) {
                if (group != null) group.release();
            }
        }
        adapter.childGroups = groups;
        adapter.primaryCounts = counts;
        adapter.secondaryCounts = sizes;
        adapter.activeGroup = -1;
        adapter.notifyDataSetChanged();

        if (fragment.refreshLayout != null) fragment.refreshLayout.setRefreshing(false);
        TextView clean = fragment.rootView.findViewById(R.id.menu_clean_memory);
        clean.setEnabled(true);
        clean.setText(R.string.clean_memory);
    }
}
