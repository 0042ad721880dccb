/*
 * Runs a pack download off the main thread. doInBackground picks the target path, streams the body
 * there and publishes (bytes done, total) pairs. onProgressUpdate mirrors those pairs on the row's
 * progress bar. onPostExecute reads success and filePath, which the background step wrote, and
 * either starts the install or resets the row. onCancelled removes the partial file instead.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * Downloads one pack file into a cache directory, reports byte progress to the row's progress bar,
 * then either hands the file on to PackInstallTask or restores the download button.
 */
public final class DownloadPackTask extends BackgroundTask<Void, Integer, Void> {
    

    /**
     * True only when the copy loop finished with no exception and without cancellation.
     */
    public boolean success;
    /**
     * Chooses the app-specific external "cache" directory, which falls back to internal cache when
     * getExternalFilesDir returns null.
     */
    public final boolean external;
    public final Context context;
    public final String url;
    public final ProgressUpdater holder;
    public String filePath;

    public DownloadPackTask(final boolean external, final Context context, final String url, final ProgressUpdater holder) {
        this.external = external;
        this.context = context;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final Void doInBackground(Void... notUsed) {
        if (external) {
            File extDir = context.getExternalFilesDir("cache");
            if (extDir == null) extDir = context.getCacheDir();
            // The file name is everything after the last '/', so ".../packs/a.zip" gives "a.zip".
            // A URL without '/' keeps the whole string, since -1 + 1 = 0.
            filePath = extDir.getPath() + "/" + url.substring(url.lastIndexOf('/') + 1);
        }
        else {
            filePath = context.getCacheDir().getPath() + "/" + url.substring(url.lastIndexOf('/') + 1);
        }
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            final URL downloadUrl = new URL(url);
            urlConnection = (HttpURLConnection) downloadUrl.openConnection();
            // Detect the file length
            final int fileLength = urlConnection.getContentLength();
            publishProgress(0, fileLength);
            // download the file
            in = new BufferedInputStream(downloadUrl.openStream());
            out = new BufferedOutputStream(new FileOutputStream(filePath));

            // The buffer is about 1% of the file, which gives roughly 100 progress updates, with a
            // floor of 1024 bytes. For example, 5,000,000 bytes gives 50,000 and 20,000 bytes
            // gives 1024.
            final byte[] buffer = new byte[Math.max(fileLength / 100, 1024)];
            int count;
            int progress = 0;
            while ((count = in.read(buffer)) > 0) {
                // When cancelled, the loop stops and the partial file stays on disk until
                // onCancelled deletes it.
                if (future.isCancelled()) break;
                out.write(buffer, 0, count);
                progress += count;
                publishProgress(progress, fileLength);
            }
            // Sets mode 755 on the finished file before success is decided, so a cancelled
            // download is chmodded too.
            lib3c_root.chmodPath(false, false, "755", filePath);
            success = !future.isCancelled();
        } catch (Exception e) {
            Log.e("3c.lib", "Failed to download " + url, e);
            success = false;
        } finally {
            // The nested finally closes the output even when closing the input throws something
            // other than IOException. The connection is released last.
            try {
                if (in != null) { try {  in.close(); } catch(IOException ignored){} }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Integer... progress) {
        final ProgressUpdater h = holder;
        final int done = progress[0];
        final int total = progress[1];
        // The click handler's owner must be a lib3c_download_packs, or the cast fails. Updates
        // stop once that activity is finishing.
        final lib3c_download_packs activity = (lib3c_download_packs)(((ViewClickHandler)h.clickHandler).owner);
        
        if (!activity.isFinishing()) {
            final lib3c_progress_bar progressBar = (lib3c_progress_bar) h.progressBar;
            progressBar.setMax(total);
            progressBar.setProgress(done);
        }
    }

    @Override
    public final void onCancelled() {
        // filePath is still null if cancellation came before doInBackground set it.
        if (filePath != null) new File(filePath).delete();
    }

    @Override
    public final void onPostExecute(Void result) {
        final ProgressUpdater h = holder;
        final String fname = filePath;
        if (success) {
            new PackInstallTask(h, fname).execute();
        }
        else {
            final ViewClickHandler clickHandler = (ViewClickHandler) h.clickHandler;
            ToastUtils.show((lib3c_download_packs)clickHandler.owner, R.string.text_download_pack_failed);
            // The file is deleted even if the download failed before creating it.
            new File(fname).delete();
            
            final lib3c_download_packs activity = (lib3c_download_packs)clickHandler.owner;
            if (!activity.isFinishing()) {
                // Add back download click button
                if (activity.lightTheme)
                    ((AppCompatImageView) h.icon).setImageResource(R.drawable.ic_cloud_download_black);
                else
                    ((AppCompatImageView) h.icon).setImageResource(R.drawable.ic_cloud_download_white);
                // This reset restores the idle row state: download icon for the theme, download
                // label and click listener, and a zeroed, hidden progress bar.
                PackListLoader.setLabel(h.icon, R.string.text_download);
                // Bind downloading
                ((AppCompatImageView) h.icon).setOnClickListener(activity.downloadClickListener);

                // Disable progress
                final lib3c_progress_bar progress = (lib3c_progress_bar) h.progressBar;
                progress.setProgress(0);
                progress.setVisibility(View.GONE);                    
            }
        }
    }
}
