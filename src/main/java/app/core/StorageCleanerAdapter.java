/*
 * List adapter that runs in one of two modes fixed by the constructor. Cleaner mode builds up to
 * four summary rows from a storage usage report, covering hidden dirs, cache dirs, log files and
 * empty files, and fills an inflated layout with title, count and size. Browse mode copies a
 * model's items and shows them as browse items, turning the first into a ".." entry when needed.
 * contextRef holds a Context in cleaner mode and a WeakReference to the model in browse mode, and
 * getView casts it to match.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.browse.widgets.lib3c_browse_item;

public final class StorageCleanerAdapter extends BaseAdapter {
    public final ArrayList items;
    public final int mode;


    public StorageCleanerAdapter(BrowseModel model) {
        this.mode = BROWSE;
        this.items = new ArrayList();
        this.contextRef = new WeakReference<>(model);
        // Items are copied once, so later changes to model.items do not show here.
        this.items.addAll(model.items);
    }


    public StorageCleanerAdapter(Context context, StorageUsage usage) {
        this.mode = CLEANER;
        this.items = new ArrayList();
        this.contextRef = context;
        // A category appears only if its summed size is non-zero. Sizes are stored in KB by
        // integer division, so 3,145,728 bytes becomes 3072.
        long hiddenFilesSize = StorageUsage.sumSizes(usage.hiddenDirs);
        if (hiddenFilesSize != 0) {
            items.add(new FolderStat(R.string.text_hidden_files, usage.hiddenDirs.size(), hiddenFilesSize / 1024, usage.hiddenDirs));
        }
        long cacheSize = StorageUsage.sumSizes(usage.cacheDirs);
        if (cacheSize != 0) {
            items.add(new FolderStat(R.string.text_cache_folders, usage.cacheDirs.size(), cacheSize / 1024, usage.cacheDirs));
        }
        long logSize = StorageUsage.sumSizes(usage.logFiles);
        if (logSize != 0) {
            items.add(new FolderStat(R.string.text_log_folders, usage.logFiles.size(), logSize / 1024, usage.logFiles));
        }
        if (usage.emptyFiles.size() != 0) {
            // Empty files have no size to sum, so each one counts as 4 KB; 10 files show as 40.
            items.add(new FolderStat(R.string.text_empty_files, usage.emptyFiles.size(), usage.emptyFiles.size() * 4L, usage.emptyFiles));
        }
    }

    private static final int CLEANER = 0;
    private static final int BROWSE = 1;

    /**
     * Its kind depends on mode, so it is typed as Object.
     */
    public final Object contextRef;

    @Override
    public final int getCount() {
        switch (mode) {
            case CLEANER:
            default:
                return items.size();
            case BROWSE:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case CLEANER:
            default:
                return items.get(position);
            case BROWSE:
                return items.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case CLEANER:
            default:
                return position;
            case BROWSE:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case CLEANER:
            default:
                if (convertView == null) {
                    // Inflate only when there is no recycled row to reuse.
                    convertView = LayoutInflater.from((Context) contextRef).inflate(R.layout.storage_cleaner_item, parent, false);
                }
                TextView titleText = (TextView) convertView.findViewById(R.id.title);
                TextView countText = (TextView) convertView.findViewById(R.id.tv_count);
                TextView sizeText = (TextView) convertView.findViewById(R.id.tv_size);

                FolderStat stats = (FolderStat) items.get(position);
                titleText.setText(stats.name);
                countText.setText(String.valueOf(stats.count));
                sizeText.setText(SizeFormat.format(stats.sizeKb));
                // The tag lets the row's FolderStat, including its file list, be read back from
                // the view.
                convertView.setTag(stats);
                return convertView;
            case BROWSE:
                View rowView = null;
                WeakReference modelRef = (WeakReference) contextRef;
                BrowseModel model = (BrowseModel) modelRef.get();

                if (model == null) {
                    // With the model collected, a placeholder is returned only when there is
                    // nothing to recycle. Otherwise the recycled row is returned as it is.
                    return convertView == null && parent != null ? new View(parent.getContext()) : convertView;
                }

                StorageFile file = (StorageFile) items.get(position);
                int iconRes = ((FileEntry) file).getIconResId(false);
                String fileName = file.getName();

                // Root up folder item
                if (position == 0 && (file.getParent() == null || file.getParent().getPath().compareTo(model.rootFolder.getPath()) != 0)) {
                    iconRes = R.drawable.up_folder;
                    fileName = "..";
                }

                if (convertView == null) {
                    // New rows get the name and icon from the constructor; recycled rows get them
                    // through the setters.
                    rowView = new lib3c_browse_item(model.activity, fileName, iconRes);
                } else {
                    rowView = convertView;
                    ((lib3c_browse_item) rowView).setIcon(iconRes);
                    ((lib3c_browse_item) rowView).setFileName(fileName);
                }

                // The row is made neither focusable nor clickable itself, leaving click handling
                // to the list.
                rowView.setFocusable(false);
                rowView.setClickable(false);
                return rowView;
        }

    }
}
