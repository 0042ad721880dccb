/*
 * Runs a pull-to-refresh screen. A refresh starts a SwitchTask and a FolderScanTask for the
 * current folder, or /system when none is set, and registers each with trackTask so that
 * taskCompleted can untrack it. Before each scan, openDir records the folder list's scroll state
 * for the path being left. The tasks can call isStopped to tell when the activity or root view is
 * gone.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ccc71.kt.R;

import java.util.HashMap;

/**
 * The system tab: the memory pie, the /system partition's usage and a folder browser of /system.
 */
public class SystemFragment extends ControlHost implements SwipeRefreshLayout.OnRefreshListener {
    public StorageUsage usage;
    public StorageUsage storage;
    public String currentPath;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Keyed by folder path, this holds the ListView state saved as openDir leaves that path.
     */
    public final HashMap listStates = new HashMap();
    public BackgroundTask runningTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.at_system);
        usage = new StorageUsage(getAppContext(), null);
        refreshLayout = rootView.findViewById(R.id.pullToRefresh);
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void applyFilter() {
        // A pending dirty flag triggers a reload before the base filtering runs.
        if (dirty) onRefresh();
        super.applyFilter();
    }

    @Override
    public void onRefresh() {
        dirty = false;
        BackgroundTask task = new SwitchTask(this);
        task.execute();
        trackTask(task);
        openDir(currentPath == null ? "/system" : currentPath);
    }

    public final void openDir(String path) {
        ListView lv = rootView.findViewById(R.id.list_folder);
        // On the first open currentPath is still null, so nothing is stored.
        if (currentPath != null) listStates.put(currentPath, lv.onSaveInstanceState());
        refreshLayout.setRefreshing(true);
        runningTask = new FolderScanTask(this, path);
        runningTask.execute();
        trackTask(runningTask);
    }

    public final void taskCompleted(BackgroundTask task) {
        untrackTask(task);
    }

    public final boolean isStopped() {
        return isActivityGone() || rootView == null;
    }
}
