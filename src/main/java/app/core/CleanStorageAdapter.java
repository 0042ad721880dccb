/*
 * List adapter over a FolderStat's folder sizes that shows each path with its size and a delete
 * button. Row positions index paths, a copy of the map's keys taken at construction. A button
 * press removes that path from both paths and the map, refreshes the list, subtracts the size from
 * the owning fragment's usage and rebuilds its summary list and clean button. The fragment is held
 * weakly, so once it is gone only the adapter's own data changes.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

final public class CleanStorageAdapter extends BaseAdapter implements android.view.View.OnClickListener {
    public final WeakReference ownerRef;
    public final FolderStat stats;
    public final Context context;
    /**
     * Must stay in step with stats.folderSizes, since getCount reads the map's size while getItem
     * and getView index this list.
     */
    public final ArrayList paths = new ArrayList();

    public CleanStorageAdapter(StorageFragment owner, FolderStat folderStat) {
        this.context = owner.getAppContext();
        this.ownerRef = new WeakReference(owner);
        this.stats = folderStat;
        this.paths.addAll(folderStat.folderSizes.keySet());
    }

    @Override
    public final int getCount() {
        return this.stats.folderSizes.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = this.context;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.storage_cleaner_detail_item, parent, false);
        }
        // Set action buttons
        AppCompatImageView clean = view.findViewById(R.id.b_delete);
        if (AppUtils.isMaterialStyle()) {
            int id_resource_close = AppUtils.isDarkTheme() ? R.drawable.ic_close_light : R.drawable.ic_close;
            Drawable d = DrawableUtils.getTintedDrawable(ctx, id_resource_close, Color.RED);
            clean.setImageDrawable(d);
        }
        else {
            clean.setImageResource(R.drawable.exclude_active);
        }
        // The tag carries the row's path, so onClick knows which entry to drop.
        clean.setTag(this.paths.get(position));
        clean.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText((CharSequence) this.paths.get(position));
        ((TextView) view.findViewById(R.id.tv_size)).setText(SizeFormat.formatSize(0, 2, ((Long) this.stats.folderSizes.get(this.paths.get(position))).longValue()));
        return view;
    }

    @Override
    public final void onClick(View view) {
        String path = (String) view.getTag();
        this.paths.remove(path);
        Long size = (Long) this.stats.folderSizes.remove(path);
        notifyDataSetChanged();
        StorageFragment activity = (StorageFragment) this.ownerRef.get();
        if (activity != null) {
            if (size != null) {
                StorageUsage usage = activity.usage;
                // Sizes are in bytes and usage is in KB, so a 5,242,880-byte folder lowers usedKb
                // by 5120.
                usage.usedKb -= size.longValue() / 1024;
            }
            ListView listView = activity.rootView.findViewById(R.id.list_clean_storage);

            // A new adapter is built so the summary list shows the reduced usage.
            listView.setAdapter(new StorageCleanerAdapter(this.context, activity.usage));
            TextView cleanButton = activity.rootView.findViewById(R.id.menu_clean_storage);
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setEnabled(true);
            // The clean button is shown, enabled and labelled with the confirm text and the
            // updated usage.
            cleanButton.setText(activity.getString(R.string.text_confirm_clean) + " (" + SizeFormat.format(activity.usage.usedKb) + ")");
        }
    }
}
