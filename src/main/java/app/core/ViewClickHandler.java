/*
 * Handles taps on three screens, chosen by kind. kind 0 starts uninstalling a pack, and kind 1
 * starts downloading a pack or opens its store page. Any other kind runs the storage benchmark.
 * Pack icons carry their PackInfo as the view tag, which both pack cases read.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TableLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_progress_bar;

public final class ViewClickHandler implements View.OnClickListener
{
   public final int kind;
   public final Object owner;

   public ViewClickHandler(Object owner, int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v)
   {
      Object owner = this.owner;
      DownloadPackTask task;

      switch (this.kind) {
         default:
            SdBenchmarkFragment fragment = (SdBenchmarkFragment) owner;
            // Without a chosen path, the benchmark falls back to the default storage's absolute
            // path.
            if (fragment.testPath == null) {
               fragment.testPath = FileUtils.getDefaultStorage(fragment.getAppContext()).getAbsolutePath();
            }

            new StoragePermissionTask(fragment.testPath, fragment.getActivity(), 111).execute();
            int selected = ((lib3c_drop_down)fragment.rootView.findViewById(R.id.sd_test_file_size)).getSelected();
            // A selection outside fileSizes, such as -1 when nothing is selected, uses the last
            // size.
            int folderLength = selected >= 0 && selected < fragment.fileSizes.length ? fragment.fileSizes[selected] : fragment.fileSizes[fragment.fileSizes.length - 1];
            new FolderBenchmarkTask(this, fragment.getActivity(), fragment.getString(R.string.text_benchmarking_value, ""), folderLength).execute(new Void[0]);
            break;
         case 1:
            AppCompatImageView icon = (AppCompatImageView) v;
            // The icon's view id is its position, and its progress bar is read from the table
            // child at that id plus one, so the table must keep that order.
            int pos_global = icon.getId();
            lib3c_download_packs dlPacks = (lib3c_download_packs) owner;

            if (dlPacks.lightTheme) {
               icon.setImageResource(R.drawable.content_undo_light);
            } else {
               icon.setImageResource(R.drawable.content_undo);
            }
            PackListLoader.setLabel(icon, android.R.string.cancel);

            TableLayout layout = (TableLayout) dlPacks.findViewById(R.id.package_list);

            lib3c_progress_bar progress_bar = (lib3c_progress_bar) layout.getChildAt(pos_global + 1);
            progress_bar.setVisibility(View.VISIBLE);

            if (dlPacks.openInStore) {
               Context context = dlPacks.getApplicationContext();
               ThemeUtils.openUrl(context, dlPacks.getString(R.string.text_store_url) + ((PackInfo) icon.getTag()).packageName);
               task = null;
            } else {
               String url = ((PackInfo) icon.getTag()).url;
               Context context = dlPacks.getApplicationContext();
               // The first argument is true only when root is absent and the device runs Android
               // 7.0 or later.
               task = new DownloadPackTask(!lib3c_root.checkRoot() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N, context, url, new ProgressUpdater(this, icon, progress_bar, 6, false));
               task.execute(new Void[0]);
            }

            // The new listener receives the task, which is null when the store page was opened
            // instead of starting a download.
            icon.setOnClickListener(new ActionClickListener(this, icon, progress_bar, task, 0));
            break;
         case 0:
            AppCompatImageView uninstallIcon = (AppCompatImageView) v;
            // With the listener removed and the image cleared, further taps on this icon do
            // nothing while the uninstall task runs serially.
            uninstallIcon.setOnClickListener(null);
            uninstallIcon.setImageResource(0);
            SwitchTask uninstallTask = new SwitchTask(this, ((PackInfo) uninstallIcon.getTag()).packageName, uninstallIcon, 4);
            uninstallTask.executeSerially(new Void[0]);
            break;
      }
   }
}
