/*
 * Fills the pack download screen's table in the background. It fetches or reuses the activity's
 * list of '|'-separated pack lines and keeps those with at least four fields whose package is not
 * excluded. For each pack it then records whether and at which version code it is installed, and
 * loads its icon through a file cache. Progress value -1 makes onProgressUpdate build one table
 * row plus a hidden progress bar per pack, and progress value i then fills the icon and button of
 * row i. The activity's packList and packIcons and this task's packs and loaded share one index,
 * so row i sits at table child 2*i.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import ccc71.kt.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_text_view;

public final class PackListLoader extends BackgroundTask<Void, Integer, Void> {
    public final TableLayout packTable;
    public final lib3c_download_packs activity;
    /**
     * Per pack index, whether its package was found among the installed packages; filled in
     * doInBackground and only null-checked by onProgressUpdate.
     */
    public boolean[] loaded;
    /**
     * Per pack index, the download URL, package name and version codes that choose and tag the
     * row's button; stays null until doInBackground allocates it, which onProgressUpdate checks
     * for.
     */
    public PackInfo[] packs;
    /**
     * When true the list is downloaded again even if the activity already holds one.
     */
    public final boolean fromNetwork;
    public final int rowMinHeight;
    public final PackageManager packageManager;

    public PackListLoader(lib3c_download_packs activity, final boolean fromNetwork) {
        this.activity = activity;
        this.fromNetwork = fromNetwork;

        packTable = activity.findViewById(R.id.package_list);
        packageManager = activity.getPackageManager();
        // Row text gets twice this as minimum height, e.g. text size 14 at density 2 gives (14 +
        // 6) * 2 = 40 px, so 80 px per row.
        rowMinHeight = (int) ((activity.textSize + 6.0F) * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public Void doInBackground(Void... params) {
        // load file list if needed
        if (fromNetwork || activity.packList == null) {
            // The googlePacks flag picks the second list; in either list each line describes one
            // pack.
            String listUrl = "https://vendor.example/notifications_list.txt";
            if (activity.googlePacks)
                listUrl = "https://vendor.example/google_notifications_list.txt";
            BufferedReader reader = null;
            String[] notifications;
            // Any failure while connecting or reading leaves an empty list, which later shows the
            // failed-loading message instead of rows.
            try {
                URL url = new URL(listUrl);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                InputStream is = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String line;
                ArrayList<String> notifs = new ArrayList<>();
                while ((line = reader.readLine()) != null) {
                    notifs.add(line);
                }
                reader.close();
                connection.disconnect();
                notifications = notifs.toArray(new String[]{});
            } catch (Exception ex) {
                notifications = new String[] {};
                Log.w("packs.notifications", "Failed to load package list", ex);
                try {
                    if (reader != null){
                        reader.close();
                    }
                }catch (IOException ignored) {}
            }
            activity.packList = notifications;
            // Sorting happens before filtering, so the filtered list and everything indexed by it
            // keep this order.
            Arrays.sort(activity.packList, new FileEntrySorter(3));
        }

        String myPackage = activity.getPackageName();
        if (activity.packList != null) {
            // drop excluded packs
            ArrayList<String> packs = new ArrayList<>();
            // Lines with fewer than four '|' fields are dropped along with excluded packages, so
            // every kept line has values[0] to values[3].
            for (String pack : activity.packList) {
                // Returning here leaves packList unfiltered and no rows are ever requested.
                if (activity.isFinishing())
                    return null;

                String[] pack_info = VersionUtils.splitString(pack, '|');
                if (pack_info.length > 3 && !lib3c_notification_packs.isExcluded(myPackage, pack_info[3])) {
                    packs.add(pack);
                }
            }
            // From here on packList holds only kept lines; the rows built for progress -1 and all
            // per-pack arrays follow these indexes.
            activity.packList = packs.toArray(new String[]{});
        }

        // show loading progress
        publishProgress(-1);

        // Rows are already requested at this point, so the arrays below must keep the length and
        // order of packList.
        if (activity.packList != null) {
            // These are all potential packages - let's find which ones are installed
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

            // create the bitmap table and load images
            activity.packIcons = new Bitmap[activity.packList.length];
            loaded = new boolean[activity.packList.length];
            packs = new PackInfo[activity.packList.length];
            // The loop stops once the activity is finishing; packs not reached keep a null icon
            // and their row keeps the loading image.
            for (int index = 0; index < activity.packIcons.length && !activity.isFinishing(); index++) {
                // Lines from a list with CRLF endings end in '\r'; removing it keeps the last
                // field, the package name or required version, usable.
                if (activity.packList[index].endsWith("\r")) // strip trailing carriage return
                    activity.packList[index] = activity.packList[index].substring(0, activity.packList[index].length() - 1);
                // Fields by position: 0 download URL, 1 icon URL, 2 display name, 3 package name,
                // 4 optional required version code.
                String[] values = VersionUtils.splitString(activity.packList[index], '|');

                if (values.length > 3) {
                    // get URI
                    String imageName = values[1].replace("http:", "https:");

                    // Check if installed
                    boolean found = false;
                    String packageName = values[3];

                    // installed stays 0 when the package is missing, and 0 is what
                    // onProgressUpdate reads as not installed.
                    int installed = 0;
                    for (PackageInfo info : installedPackages) {
                        if(info.applicationInfo.packageName.compareTo(packageName) == 0) {
                            installed = info.versionCode;
                            found = true;
                            break;
                        }
                    }
                    loaded[index] = found;
                    packs[index] = new PackInfo();
                    packs[index].url = values[0].replace("http:", "https:");
                    packs[index].packageName = packageName;
                    // With four fields the required version is 0; a non-numeric fifth field is
                    // ignored and the field keeps the value PackInfo starts with.
                    try {
                        packs[index].requiredVersion = values.length > 4 ? Integer.parseInt(values[4]) : 0;
                    }
                    catch (Exception ignored) {
                    }
                    packs[index].installedVersion = installed;

                    // Get pack icon
                    int pos = imageName.lastIndexOf('/');
                    // Icons are cached by the last path segment of their URL, e.g. an icon URL
                    // ending in /icons/alarm.png is stored as dataDir/cache/alarm.png; two packs
                    // with the same file name share one cache file.
                    String filename = activity.getApplicationInfo().dataDir+"/cache/"+imageName.substring(pos + 1);
                    File file = new File(filename);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists())
                        //noinspection ResultOfMethodCallIgnored
                        dir.mkdirs();
                    // A cached file is never refreshed; only a missing file triggers a download.
                    if (!file.exists()) {
                        // Download to cache
                        try {
                            URL url = new URL(imageName);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            // Both streams are closed by try-with-resources and the connection is
                            // dropped in finally, whether the copy finishes or throws.
                            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                                byte[] data = new byte[1024];
                                int count;
                                while ((count = input.read(data)) > 0) {
                                    output.write(data, 0, count);
                                }
                            } finally {
                                connection.disconnect();
                            }
                       }
                        catch (Exception ex) {
                            // a partial icon would be taken as downloaded by the next load
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                            Log.w("packs.notifications", "Failed to download image for pack "+values[2]+" - " + ex);
                        }
                    }

                    // Checked again after the slow download so a closed screen stops the work
                    // before decoding.
                    if (activity.isFinishing())
                        return null;

                    try {
                        FileInputStream fd = new FileInputStream(file);
                        // decodeStream may return null for a file that is not an image; progress
                        // is still published, so the row keeps its loading image but gets its
                        // button.
                        activity.packIcons[index] = BitmapFactory.decodeStream(fd, null, new BitmapFactory.Options());
                        fd.close();

                        // Load this icon
                        publishProgress(index);
                    }
                    catch (Exception e) {
                        // When the icon file is missing because its download failed, opening it
                        // throws, no progress is published for this index, and its row keeps the
                        // loading image with no button image or label.
                        Log.w("packs.notifications", "Failed to load image for pack "+values[2], e);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Integer... part) {
        // Progress can arrive after the screen started closing, so the views are left alone then.
        if (activity.isFinishing())
            return;
        // Covers a failed or fully filtered list: the whole table becomes a single centered
        // message.
        if (activity.packList == null || activity.packList.length == 0) {
            packTable.removeAllViews();
            TextView load = new lib3c_text_view(activity);
            load.setText(R.string.failed_loading_packages);
            load.setTextSize(activity.textSize);
            load.setGravity(Gravity.CENTER);
            packTable.addView(load, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            return;
        }

        // Show progress
        if (part[0] == -1) {
            // Part -1 rebuilds the table from scratch; each pack adds a row and then a progress
            // bar, which is why row i is child 2*i.
            packTable.removeAllViews();

            // create and show text
            int count = activity.packList.length;
            for (int index = 0; index < count; index++) {
                try {
                    String[] values = VersionUtils.splitString(activity.packList[index], '|');

                    /* Create the row */
                    TableRow row = new TableRow(activity);
                    // The tag is the raw first field, before the http-to-https rewrite that
                    // PackInfo.url gets.
                    row.setTag(values[0]);
                    row.setPadding(4, 4, 4, 4);
                    // Only even indexes (0, 2, 4, ...) get the alternate background.
                    if ((index % 2) == 0)
                        row.setBackgroundColor(activity.rowBackgroundColor);

                    /* add image */
                    ImageView image = new androidx.appcompat.widget.AppCompatImageView(activity);
                    image.setImageResource(R.drawable.loading);
                    row.addView(image, activity.iconParams);

                    /* put text */
                    TextView text = new lib3c_text_view(activity);
                    text.setText(values[2]);
                    text.setTextSize(activity.textSize);
                    text.setMinHeight(2 * rowMinHeight);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    row.addView(text, activity.textParams);

                    /* install button */
                    ImageView button = new androidx.appcompat.widget.AppCompatImageView(activity);
                    // Child 2 stays an empty image until progress for this index sets its image,
                    // id, tag and listener.
                    row.addView(button, activity.iconParams);
                    TextView label = new lib3c_text_view(activity);
                    label.setGravity(Gravity.CENTER_VERTICAL);
                    // Child 3 is the label that setLabel writes.
                    row.addView(label, activity.iconParams);

                    /* done */
                    packTable.addView(row);

                    // add a progress bar
                    lib3c_progress_bar progress = new lib3c_progress_bar(activity, null);
                    progress.setIndeterminate(false);
                    progress.setMax(100);
                    progress.setProgress(0);
                    // Each progress bar starts hidden at 0 of 100.
                    progress.setVisibility(View.GONE);
                    packTable.addView(progress);
                } catch(Exception ignored) {}
            }

            // DelayedRefresh runs about 100 ms after all rows are added.
            new Handler().postDelayed(new DelayedRefresh(this, 0x0f), 100);
        }
        else {
            // Pack index i maps to child 2*i because a progress bar follows each row.
            TableRow row = (TableRow) packTable.getChildAt(2*part[0]);
            androidx.appcompat.widget.AppCompatImageView image = (androidx.appcompat.widget.AppCompatImageView) row.getChildAt(0);
            if (activity.packIcons != null && activity.packIcons[part[0]] != null)
                image.setImageBitmap(activity.packIcons[part[0]]);

            // Set install image
            if (loaded != null && packs != null) {
                PackInfo info = packs[part[0]];
                // A pack counts as current only if installed and at least the required version,
                // e.g. installed 12 with required 10 shows remove, while installed 9 with required
                // 10 falls to the else branch.
                if (info.installedVersion != 0 && info.installedVersion >= info.requiredVersion) {
                    // installed and up to date: remove button
                    androidx.appcompat.widget.AppCompatImageView button = (androidx.appcompat.widget.AppCompatImageView) row.getChildAt(2);

                    if (activity.lightTheme)
                        button.setImageResource(R.drawable.navigation_cancel_light);
                    else
                        button.setImageResource(R.drawable.navigation_cancel);
                    // The id is the row's child index, 2 * pack index, and the tag carries the
                    // PackInfo for the listener.
                    button.setId(2 * part[0]);
                    if (packs != null)
                        button.setTag(packs[part[0]]);
                    button.setOnClickListener(activity.removeListener);
                    setLabel(button, R.string.remove);
                } else {
                    // missing or outdated: download button
                    androidx.appcompat.widget.AppCompatImageView button = (androidx.appcompat.widget.AppCompatImageView) row.getChildAt(2);
                    // Not installed gives the download cloud; installed but outdated gives the
                    // cancel image under googlePacks and the replay image otherwise.
                    if (activity.lightTheme) {
                        button.setImageResource((packs == null || packs[part[0]].installedVersion == 0) ? R.drawable.ic_cloud_download_black : activity.googlePacks ? R.drawable.navigation_cancel_light : R.drawable.av_replay_light);
                    }
                    else {
                        button.setImageResource((packs == null || packs[part[0]].installedVersion == 0) ? R.drawable.ic_cloud_download_white : activity.googlePacks ? R.drawable.navigation_cancel : R.drawable.av_replay);
                    }
                    button.setId(2 * part[0]);
                    if (packs != null)
                        button.setTag(packs[part[0]]);
                    // Under googlePacks an installed but outdated pack can only be removed; in
                    // every other case the button downloads, updates included.
                    if (packs != null && packs[part[0]].installedVersion !=0 && activity.googlePacks) {
                        button.setOnClickListener(activity.removeListener);
                        setLabel(button, R.string.remove);
                    } else {
                        button.setOnClickListener(activity.downloadClickListener);
                        setLabel(button, R.string.text_download);
                    }
                }
            }
        }
    }

    /**
     * Shows text as the word beside a pack row's button (the row's last view).
     */
    public static void setLabel(View button, int text) {
        ((TextView) ((ViewGroup) button.getParent()).getChildAt(3)).setText(text);
    }

    /**
     * Nothing is left to do at the end, since every row update went through progress.
     */
    @Override
    public void onPostExecute(Void result) {
    }

}
