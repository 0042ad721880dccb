/*
 * Dialog for choosing backups. Tapping a row hands that row's StorageFile to the listener, while
 * the OK button hands over every selected group and child from the list adapter. Every handler
 * dismisses the dialog whether or not the listener was called, and the listener is skipped when it
 * is null.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import ccc71.kt.R;

import java.util.ArrayList;

public final class BackupSelectionDialog extends ThemedDialog implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener {

    public FileSelectionListener listener;

    public BackupSelectionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // The row's file travels as the view tag, so a row without a tag only closes the dialog.
        StorageFile data = (StorageFile) view.getTag();
        if (data != null) {
            if (listener != null) listener.onSelected(new StorageFile[]{data});
        }
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            // get files
            ExpandableListView listView = findViewById(R.id.elv_backups);
            StorageFile[] files = null;
            if (listView != null) {
                BackupAdapterBase expandableListAdapter = (BackupAdapterBase) listView.getExpandableListAdapter();
                if (expandableListAdapter != null) {
                    // The adapter must be a BackupListAdapter, or this cast throws.
                    BackupListAdapter adapter = (BackupListAdapter) expandableListAdapter;
                    // Selected groups come first and selected children after them. An empty
                    // selection leaves files empty, and the listener is not called.
                    ArrayList list = new ArrayList<>(adapter.selectedGroups);
                    list.addAll(adapter.selectedChildren);
                    files = (StorageFile[]) list.toArray(new StorageFile[0]);
                }
            }
            if (files != null && files.length > 0) {
                if (listener != null) listener.onSelected(files);
            }
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        StorageFile data = (StorageFile) view.getTag();
        if (data != null) {
            if (listener != null) listener.onSelected(new StorageFile[]{data});
        }
        dismiss();
    }
}
