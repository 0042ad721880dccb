package app.core;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

/**
 * A list of backups by group, whose groups and children can be checked.
 */
public abstract class BackupAdapterBase extends BaseExpandableListAdapter {
    /**
     * Checked groups and checked children are kept in separate lists.
     */
    public final ArrayList<StorageFile> selectedGroups = new ArrayList<>();
    public final ArrayList<StorageFile> selectedChildren = new ArrayList<>();
}
