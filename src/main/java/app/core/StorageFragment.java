/*
 * Builds the storage tab's view and reloads its totals and folder list through background tasks.
 * onCreateView sets up usage tracking, takes the usage object's current path as storagePath, and
 * wires pull-to-refresh and the cleaner list. refresh starts a SwitchTask and then reopens
 * currentPath, so the totals and the folder list reload together. Each openDir saves the scroll
 * state of the folder being left and starts a FolderScanTask, which replaces runningTask. Tasks
 * are tracked when started, and taskCompleted untracks them.
 */
package app.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.kt.R;

import java.util.HashMap;

/**
 * The storage tab: each storage's used and free space, a size-sorted folder browser and the
 * storage cleaner.
 */
public class StorageFragment extends ControlHost implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, Refreshable {
    public StorageUsage usage;
    public StorageUsage storage;
    public String currentPath;
    public String storagePath;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds ListView instance states keyed by the folder path they were saved for; entries are
     * only added or replaced here, never removed.
     */
    public final HashMap listStates = new HashMap();
    public BackgroundTask runningTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.at_storage);
        usage = new StorageUsage(getAppContext(), null);
        usage.registerMountReceiver(this);
        storagePath = usage.currentPath;
        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(this);
        ((ListView) rootView.findViewById(R.id.list_clean_storage)).setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void applyFilter() {
        // Reloads only when the dirty flag is set; refresh clears it, so repeated filter changes
        // don't restart the scans.
        if (dirty) refresh();
        super.applyFilter();
    }

    @Override
    public void refresh() {
        // The flag is cleared before the tasks start, so a change that sets it again while they
        // run is not lost.
        dirty = false;
        BackgroundTask task = new SwitchTask(this);
        task.execute();
        trackTask(task);
        // Reopens the same folder so its list reloads along with the totals.
        refreshList();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    public final void refreshList() {
        openDir(currentPath);
    }

    public final void openDir(String path) {
        ListView lv = rootView.findViewById(R.id.list_folder);
        // Saves the scroll position of the folder being left, under its own path; on the first
        // open currentPath is still null and nothing is saved.
        if (currentPath != null) listStates.put(currentPath, lv.onSaveInstanceState());
        refreshLayout.setRefreshing(true);
        // Each scan replaces runningTask, so only the latest scan is referenced here.
        runningTask = new FolderScanTask(this, path);
        runningTask.execute();
        trackTask(runningTask);
    }

    public final void taskCompleted(BackgroundTask task) {
        untrackTask(task);
    }

    public final boolean isStopped() {
        // rootView is null before onCreateView has run, so the fragment also counts as stopped
        // then.
        return isActivityGone() || rootView == null;
    }

    /**
     * The clean button first shows what would be removed, then cleans on the second press.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.menu_clean_storage) return;
        ListView lv = rootView.findViewById(R.id.list_clean_storage);
        TextView clean = (TextView) v;
        // A visible list means the first press already showed what would be removed, so this press
        // cleans; disabling the button keeps a second press from starting another clean task.
        if (lv.getVisibility() == View.VISIBLE) {
            clean.setEnabled(false);
            new CacheClearTask(this, lv).execute();
        } else {
            lv.setAdapter(new StorageCleanerAdapter(getAppContext(), usage));
            lv.setVisibility(View.VISIBLE);
            // The label shows the size that cleaning would free: for example, extraKb 1536 is
            // shown as "(1.50 MB)".
            clean.setText(getString(R.string.text_confirm_clean) + " (" + SizeFormat.format(usage.extraKb) + ")");
            clean.setTextColor(Color.RED);
        }
    }

    /**
     * A cleaner category opens the list of its entries, each of which can be kept out.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Only category rows (FolderStat) swap the list's adapter in place; taps on other items
        // are ignored.
        if (item instanceof FolderStat)
            ((ListView) parent).setAdapter(new CleanStorageAdapter(this, (FolderStat) item));
    }
}
