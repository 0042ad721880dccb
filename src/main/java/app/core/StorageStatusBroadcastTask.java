/*
 * Builds one status Intent for each NotificationTarget in the background and broadcasts it from
 * onProgressUpdate. Each intent carries the app name, an empty text, the target's launch intent
 * URI and the rate in seconds. It also carries memory, SD or internal storage figures, chosen from
 * the target's package name. The MemoryMonitor and StorageUsage objects sit in the shared
 * PairBuilder; they are created when first needed and refreshed on later passes, so repeated runs
 * reuse them.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import ccc71.kt.R;

import java.util.ArrayList;

public final class StorageStatusBroadcastTask extends BackgroundTask {
    public final Context context;
    /**
     * Read as a list of NotificationTarget; each element's intentUri is filled in on first use and
     * kept.
     */
    public final ArrayList items;
    /**
     * Milliseconds, sent after integer division by 1000, so 1500 becomes 1 and any value under
     * 1000 becomes 0.
     */
    public final int rateMs;
    /**
     * Its memory and storage slots hold MemoryMonitor and StorageUsage instances that outlive a
     * single run.
     */
    public final PairBuilder storageState;

    public StorageStatusBroadcastTask(PairBuilder storageState, ArrayList items, Context context, int rateMs) {
        this.storageState = storageState;
        this.items = items;
        this.context = context;
        this.rateMs = rateMs;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        for (NotificationTarget target : (ArrayList<NotificationTarget>) this.items) {
            // Stored on the target, so later runs skip resolving the class and building the URI
            // again.
            if (target.intentUri == null) {
                target.intentUri = ThemeUtils.buildIntent(this.context, ThemeUtils.resolveClass(target.type)).toUri(Intent.URI_INTENT_SCHEME);
            }
            Intent intent = new Intent();
            intent.putExtra("title", this.context.getString(R.string.app_name));
            intent.putExtra("text", "");
            intent.putExtra("intent", target.intentUri);
            intent.putExtra("rate", this.rateMs / 1000);
            // Names are tested for memory first, then sd, then internal; a name matching none, for
            // example one containing .cpu., still gets the base extras but no figures.
            if (target.packageName.contains(".memory.") || target.packageName.startsWith("memory_")) {
                MemoryMonitor monitor = (MemoryMonitor) this.storageState.memory;
                // A newly created monitor is not refreshed here, so its figures are whatever its
                // constructor filled in.
                if (monitor == null) {
                    this.storageState.memory = new MemoryMonitor(this.context);
                } else {
                    monitor.refresh();
                }
                MemoryMonitor memory = (MemoryMonitor) this.storageState.memory;
                // KB in int; 8 GiB gives 8388608 KB, which fits.
                int free = (int) memory.availMemKb;
                int total = (int) memory.totalMemKb;
                intent.putExtra("mem_free", free);
                intent.putExtra("mem_total", total);
            } else if (!target.packageName.contains(".sd.") && !target.packageName.startsWith("sd_")) {
                if (target.packageName.contains(".internal.") || target.packageName.startsWith("internal_")) {
                    // Stats are updated before every read, including right after the object is
                    // created.
                    if (this.storageState.storage == null) {
                        this.storageState.storage = new StorageUsage(this.context, null);
                    }
                    ((StorageUsage) this.storageState.storage).updateInternalStats();
                    intent.putExtra("int_free", ((StorageUsage) this.storageState.storage).internalAvailableKb);
                    intent.putExtra("int_total", ((StorageUsage) this.storageState.storage).internalTotalKb);
                }
            } else {
                if (this.storageState.storage == null) {
                    this.storageState.storage = new StorageUsage(this.context, null);
                }
                ((StorageUsage) this.storageState.storage).updateSdStats();
                intent.putExtra("sd_free", ((StorageUsage) this.storageState.storage).sdAvailableKb);
                intent.putExtra("sd_total", ((StorageUsage) this.storageState.storage).sdTotalKb);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Target and intent go to onProgressUpdate in this order, where they are read back as
            // values[0] and values[1].
            publishProgress(target, intent);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    @Override
    public final void onProgressUpdate(Object... values) {
        String packageName = ((NotificationTarget) values[0]).packageName;
        // For package p.q the broadcast is addressed to class p.q.pmw_notification inside p.q.
        Intent intent = (Intent) values[1];
        // Every pack gets the figures at its own receiver; the intent has no action to match.
        intent.setClassName(packageName, packageName + ".pmw_notification");
        this.context.sendBroadcast(intent);
    }
}
