package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.widget.ListView;

import ccc71.kt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import lib3c.lib3c_root;

/**
 * The SD read-cache benchmark: writes a test file of the chosen size in the fragment's test
 * folder, then reads it back once per read-ahead size checked in the fragment's list (caches
 * dropped before each read) and keeps the read speed in KB/s for each. The read-ahead values are
 * restored afterwards.
 */
public final class FolderBenchmarkTask extends BackgroundTask<Void, Integer, Void> {
    public final SdBenchmarkFragment fragment;
    public final Activity activity;
    public final String title;
    public final int sizeKb;
    // the sizes checked in the result list, by index of the fragment's test sizes
    public final boolean[] checked;
    public ProgressDialog dialog;

    public FolderBenchmarkTask(ViewClickHandler handler, Activity activity, String title, int sizeKb) {
        // Throws ClassCastException unless the handler's owner is an SdBenchmarkFragment.
        this.fragment = (SdBenchmarkFragment) handler.owner;
        this.activity = activity;
        this.title = title;
        this.sizeKb = sizeKb;
        // The adapter's own array is kept, so boxes toggled before doInBackground reaches a size
        // still take effect.
        this.checked = ((DownloadListAdapter) ((ListView) fragment.rootView.findViewById(R.id.list_folder)).getAdapter()).checked;
    }

    @Override
    public void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setTitle(title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is set to the index of the last size run plus one, so the bar reaches the max
        // only when the last size is checked.
        dialog.setMax(fragment.testSizes.length);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public Void doInBackground(Void... params) {
        File file = new File(fragment.testPath, "at_sd_benchmark.tmp");
        byte[] buffer = new byte[64 * 1024];
        new Random().nextBytes(buffer);
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes whole 64 KB buffers until at least sizeKb KB are written. For example
                // sizeKb 100 writes two buffers, 128 KB. The long product keeps large sizes from
                // overflowing int.
                for (long written = 0; written < sizeKb * 1024L; written += buffer.length) {
                    out.write(buffer);
                }
                // The sync leaves the written pages clean, so dropping caches can evict them and
                // the reads come from the card.
                out.getFD().sync();
            }
            IoTuning readAhead = new IoTuning(activity.getApplicationContext(), 1);
            // Taken before any change, so the values can be put back after the runs.
            String[] saved = readAhead.getValues();
            for (int i = 0; i < fragment.testSizes.length; i++) {
                // an unchecked size is skipped and shows no speed
                if (!checked[i]) {
                    // 0 marks a size that was not run.
                    fragment.sizeResults[i] = 0;
                    continue;
                }
                readAhead.applyValues(String.valueOf(fragment.testSizes[i]));
                // Caches are dropped before every read so that no run is served from memory left
                // by the one before.
                lib3c_root.echoToFile("3", "/proc/sys/vm/drop_caches", true);
                long start = SystemClock.elapsedRealtime();
                long read = 0;
                try (FileInputStream in = new FileInputStream(file)) {
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        read += n;
                    }
                }
                // The 1 ms floor avoids dividing by zero on a very fast read.
                long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                // Whole KB times 1000 divided by ms gives KB/s. For example 65536 KB in 800 ms
                // gives 81920.
                fragment.sizeResults[i] = (int) (read / 1024 * 1000 / elapsed);
                publishProgress(i + 1);
            }
            // Reached only when every run finished without an IOException.
            readAhead.applyArray(saved);
        } catch (IOException e) {
            AppLog.logException(false, e);
        } finally {
            // The test file is removed whether the runs succeeded or not.
            file.delete();
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    public void onPostExecute(Void result) {
        // Once the activity is finishing, the dialog and views are left alone.
        if (activity.isFinishing()) return;
        dialog.dismiss();
        // A fragment that is no longer attached keeps its results without redrawing.
        if (fragment.getActivity() != null) fragment.setupViews();
    }
}
