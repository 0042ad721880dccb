/*
 * Scans one folder in the background for either the storage fragment or the system fragment, then
 * fills that fragment's folder list. doInBackground runs the fragment's StorageUsage scan on the
 * given path, or with null when there is no path, and adopts the result as the fragment's current
 * storage and path. It then copies out the entry names and sizes, finds the largest size and calls
 * taskCompleted. onPostExecute does nothing if the fragment has stopped; otherwise it ends the
 * refresh spinner, builds a BrowseAdapter from those arrays and restores the list's saved state
 * for the current path. The two branches differ in how they decide the root flag, and in the
 * clean-button and task-clearing steps.
 */
package app.core;

import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.io.File;
import java.util.HashMap;

public final class FolderScanTask extends BackgroundTask {
    /**
     * The owner's activity, captured at construction and passed to the scan.
     */
    public final FragmentActivity context;
    public String[] names;
    public Long[] sizes;
    /**
     * Largest entry size, computed in doInBackground and passed to BrowseAdapter; it stays 0 for
     * an empty folder.
     */
    public long maxSize = 0;
    public final String path;
	public final FilterFragment owner;
	// 0 for the storage fragment, 1 for the system fragment
	public final int kind;

    @Override
    public Object doInBackground(Object[] params) {
    	// Any kind other than 0 is handled as the system fragment.
    	switch (kind) {
    		case 0: {
    			StorageFragment fragment = (StorageFragment) this.owner;
    			StorageUsage usage = fragment.usage;
    			FragmentActivity context = this.context;

    			if (path == null) {
    				usage.scan(context, null);
    			}
    			else {
    				usage.scan(context, new File(path));
    			}

    			StorageUsage scanned = fragment.usage;
    			// An empty scan replaces the shown folder only when nothing has been shown yet, so
    			// an empty folder leaves the previous listing and path in place; a non-empty scan
    			// always replaces them.
    			if (scanned.entryNames == null || scanned.entryNames.length == 0) {
    				if (fragment.storage == null) {
    					fragment.storage = scanned;
    					fragment.currentPath = path;
    				}
    			}
    			else {
    				fragment.storage = scanned;
    				fragment.currentPath = path;
    			}
    			// Missing arrays become empty ones, so the adapter and the loop below need no null
    			// checks.
    			this.names = fragment.storage.entryNames == null ? new String[0] : fragment.storage.entryNames;
    			this.sizes = fragment.storage.entrySizes == null ? new Long[0] : fragment.storage.entrySizes;
    			int len = this.names.length;
    			// Example: sizes {10, 250, 40} give maxSize 250.
    			for (int i = 0; i < len; i++) {
    				if (this.sizes[i] > maxSize) maxSize = this.sizes[i];
    			}

    			fragment.taskCompleted(this);

    			return null;
    		}
    		default: {
    			SystemFragment fragment = (SystemFragment) this.owner;
    			StorageUsage usage = fragment.usage;
    			FragmentActivity context = this.context;

    			if (path == null) {
    				usage.scan(context, null);
    			}
    			else {
    				usage.scan(context, new File(path));
    			}

    			StorageUsage scanned = fragment.usage;
    			// Same adoption rule as for the storage fragment.
    			if (scanned.entryNames == null || scanned.entryNames.length == 0) {
    				if (fragment.storage == null) {
    					fragment.storage = scanned;
    					fragment.currentPath = path;
    				}
    			}
    			else {
    				fragment.storage = scanned;
    				fragment.currentPath = path;
    			}
    			this.names = fragment.storage.entryNames == null ? new String[0] : fragment.storage.entryNames;
    			this.sizes = fragment.storage.entrySizes == null ? new Long[0] : fragment.storage.entrySizes;
    			int len = this.names.length;
    			for (int i = 0; i < len; i++) {
    				if (this.sizes[i] > maxSize) maxSize = this.sizes[i];
    			}

    			fragment.taskCompleted(this);

    			return null;
    		}
    	}
    }

    @Override
    public void onPostExecute(Object result) {
    	switch (kind) {
    		case 0: {
    			StorageFragment fragment = (StorageFragment) this.owner;
    			// The UI update is skipped once the fragment has stopped.
    			if (!fragment.isStopped()) {
    				fragment.refreshLayout.setRefreshing(false);

    				TextView clean = fragment.rootView.findViewById(R.id.menu_clean_storage);
    				clean.setVisibility(View.VISIBLE);
    				clean.setEnabled(true);
    				// The clean button shows the store's extraKb total, formatted as a size.
    				clean.setText(fragment.getString(R.string.clean_storage) + " " + "(" + SizeFormat.format(fragment.storage.extraKb) + ")");
    				clean.setOnClickListener(fragment);

    				ListView lv = fragment.rootView.findViewById(R.id.list_folder);

    				// Check whether the current path is one of the storage roots
    				StorageUsage storage = fragment.storage;
    				// The storage helper is created lazily on first use.
    				if (storage.storageHelper == null) {
    					storage.storageHelper = new FileUtils(storage.appContext);
    				}
    				String[] roots = storage.storageHelper.getStoragePaths();
    				boolean isRoot = false;
    				for (String root : roots) {
    					// The root test compares against the StorageUsage object's currentPath,
    					// not the fragment's.
    					if (root.equals(storage.currentPath)) {
    						isRoot = true;
    						break;
    					}
    				}

    				BrowseAdapter adapter = new BrowseAdapter(fragment, names, sizes, maxSize, isRoot);
    				lv.setAdapter(adapter);
    				lv.setDivider(null);
    				lv.setOnItemClickListener(new FileListClickListener(this, 0));

    				// Saved list states are keyed by folder path, so returning to a folder
    				// restores that folder's list state.
    				HashMap states = fragment.listStates;
    				if (states.get(fragment.currentPath) != null)
    					lv.onRestoreInstanceState((Parcelable) states.get(fragment.currentPath));

    				// If the clean list is being displayed, ask for confirmation
    				lv = fragment.rootView.findViewById(R.id.list_clean_storage);
    				if (lv.getVisibility() == View.VISIBLE) {
    					clean.setText(fragment.getString(R.string.text_confirm_clean) + " (" + SizeFormat.format(fragment.storage.extraKb) + ")");
    					clean.setTextColor(Color.RED);
    				}
    			}
    			return;
    		}
    		default: {
    			SystemFragment fragment = (SystemFragment) this.owner;
    			if (!fragment.isStopped()) {
    				fragment.refreshLayout.setRefreshing(false);

    				ListView lv = fragment.rootView.findViewById(R.id.list_folder);
    				// For the system fragment the root flag is true only for the path /system.
    				BrowseAdapter adapter = new BrowseAdapter(fragment, names, sizes, maxSize, fragment.currentPath.equals("/system"));
    				lv.setAdapter(adapter);
    				lv.setDivider(null);
    				lv.setOnItemClickListener(new FileListClickListener(this, 1));

    				HashMap states = fragment.listStates;
    				if (states.get(fragment.currentPath) != null)
    					lv.onRestoreInstanceState((Parcelable) states.get(fragment.currentPath));

    				// Clearing runningTask drops the fragment's reference to this task; this only
    				// happens when the fragment has not stopped.
    				fragment.runningTask = null;
    			}
    			return;
    		}
    	}
    }

	/**
	 * Each constructor sets kind from the owner's type and captures the owner's activity at
	 * creation time.
	 */
	public FolderScanTask(SystemFragment owner, String path) {
        super();
		this.kind = 1;
		this.owner = owner;
    	this.path = path;
    	context = owner.getActivity();
    }

	public FolderScanTask(StorageFragment owner, String path) {
		super();
		this.kind = 0;
		this.owner = owner;
    	this.path = path;
    	context = owner.getActivity();
	}
}
