package app.core;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Item click handler for the file lists of StorageFragment and SystemFragment
 */
public final class FileListClickListener implements AdapterView.OnItemClickListener {
     /**
      * One click handler for both file browsers: kind 0 is StorageFragment, any other kind is
      * SystemFragment.
      */
     public final int kind;
     public final BackgroundTask owner;
    public FileListClickListener(BackgroundTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (kind==0) {
            FolderScanTask task = (FolderScanTask) owner;
            // The view id holds the entry index, and -1 marks the parent directory row.
            final int positionIndex = view.getId();
            String dir;
            StorageFragment owner = (StorageFragment) task.owner;
            // Going up from the root does nothing, because the parent of "/" is null.
            if (positionIndex == -1) {
                // -1 is the entry of the parent dir
                if (owner.currentPath != null) {
                    File folder = new File(owner.currentPath);
                    // parent of our current file is our target dir (when path is "/" it's null)
                    dir = folder.getParent();
                    if (dir != null) {
                        // the base dir is opened as null
                        if (dir.equals(FileUtils.primaryStorage(owner.getAppContext()).getPath())) {
                            dir = null;
                        }
                        // and go there if we found it
                        owner.openDir(dir);
                    }
                }
            } else if (owner.storage.countChildren(new File(owner.storage.currentPath, task.names[positionIndex]).getPath()) == 0) {
                final FileEntry entry = FileAccess.fromPath(new File(owner.storage.currentPath, task.names[positionIndex]).getPath());
                // a folder without sub-folders shows in a file browser, an archive opens in its app
                if (entry.asFile().isDirectory()) FileAccess.browse(owner.getActivity(), entry, null);
                else FileAccess.open(owner.getActivity(), entry,null);
            } else { // dir
                // go deeper
                if ((owner.storage != null) && (owner.storage.entryPaths != null) && (positionIndex < owner.storage.entryPaths.length))
                    owner.openDir(owner.storage.entryPaths[positionIndex]);
            }
        }
        else {
            FolderScanTask task = (FolderScanTask) owner;
            final int positionIndex = view.getId();
            String dir;
            SystemFragment owner = (SystemFragment) task.owner;
            // Same steps as the storage branch, but for SystemFragment.
            if (positionIndex == -1) {
                // -1 is the entry of the parent dir
                if (owner.currentPath != null) {
                    File folder = new File(owner.currentPath);
                    // parent of our current file is our target dir (when path is "/" it's null)
                    dir = folder.getParent();
                    if (dir != null) {
                        // the base dir is opened as null
                        if (dir.equals(FileUtils.primaryStorage(owner.getAppContext()).getPath())) {
                            dir = null;
                        }
                        // and go there if we found it
                        owner.openDir(dir);
                    }
                }
            } else if (owner.storage.countChildren(new File(owner.storage.currentPath, task.names[positionIndex]).getPath()) == 0) {
                final FileEntry entry = FileAccess.fromPath(new File(owner.storage.currentPath, task.names[positionIndex]).getPath());
                // a folder without sub-folders shows in a file browser, an archive opens in its app
                if (entry.asFile().isDirectory()) FileAccess.browse(owner.getActivity(), entry, null);
                else FileAccess.open(owner.getActivity(), entry,null);
            } else { // dir
                // go deeper
                if ((owner.storage != null) && (owner.storage.entryPaths != null) && (positionIndex < owner.storage.entryPaths.length))
                    owner.openDir(owner.storage.entryPaths[positionIndex]);
            }
        }
    }
}
