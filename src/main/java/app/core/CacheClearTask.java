/*
 * Runs a background cleanup that deletes every path listed in the owning fragment's hidden, cache,
 * log and empty-file maps. doWork gathers the keys, deletes each file, drops it from the maps and
 * publishes progress once per item. onProgress rebuilds the list adapter from the shrinking usage
 * data. onFinished hides the list, resets the usage data, refreshes the fragment's list and starts
 * a SwitchTask that it hands to the fragment's trackTask.
 */
package app.core;

import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

public final class CacheClearTask extends SimpleAsyncTask {
    public final StorageFragment owner;
    public final ListView listView;

    public CacheClearTask(StorageFragment owner, ListView listView) {
        super();
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final void doWork() {
        // Keys are copied into a separate list first so the maps can be changed while looping. A
        // path that appears in more than one map is visited once for each map it is in.
        ArrayList<String> keys = new ArrayList<>();
        StorageFragment fragment = owner;
        keys.addAll(fragment.usage.hiddenDirs.keySet());
        keys.addAll(fragment.usage.cacheDirs.keySet());
        keys.addAll(fragment.usage.logFiles.keySet());
        keys.addAll(fragment.usage.emptyFiles.keySet());
        for (String key : keys) {
            FileEntry file = FileAccess.fromPath(key);
            AppStore.deleteFile(file);
            fragment.usage.hiddenDirs.remove(key);
            fragment.usage.cacheDirs.remove(key);
            fragment.usage.emptyFiles.remove(key);
            // A short pause between deletions spaces out the progress update that follows each
            // one.
            SystemClock.sleep(5);
            publishProgress(new Void[0]);
        }
    }

    @Override
    public final void onFinished() {
        listView.setVisibility(View.GONE);

        StorageFragment fragment = owner;
        StorageUsage usage = fragment.usage;
        if (usage != null)
            usage.reset(true);
        // finish cleanup
        fragment.refreshList();

        // Refresh other stuff
        BackgroundTask task = new SwitchTask(fragment);
        task.execute(new Void[0]);
        fragment.trackTask(task);
    }

    @Override
    public final void onProgress() {
        StorageFragment fragment = owner;
        // A new adapter is built on every progress tick, so the list shows only the entries still
        // left in the usage maps.
        StorageCleanerAdapter adapter = new StorageCleanerAdapter(fragment.getAppContext(), fragment.usage);
        listView.setAdapter(adapter);
    }
}
