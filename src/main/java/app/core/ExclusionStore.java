/*
 * Builds a list of running app processes from ActivityManager, each with its package, label, icon,
 * oom_score_adj and total PSS memory. Names excluded by the user or listed in filters are dropped,
 * and system and kernel entries are dropped according to the flags setFilters sets. The two
 * exclusion sets are read once from preferences, as comma-separated names, when the class loads.
 * load rebuilds the list from scratch on each call; release and close just empty it.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The running processes, less those the user excluded.
 */
public class ExclusionStore extends ArrayList<ProcessInfo> {
    public final Context context;
    /**
     * Extra process names hidden with the saved exclusions while hideFiltered is set; may be null.
     */
    public String[] filters;
    /**
     * The hide flags start false, so until setFilters is called load lists system, kernel and
     * filtered processes too.
     */
    public boolean hideSystem;
    public boolean hideKernel;
    public boolean hideFiltered;
    /**
     * The processes the user left out of the lists, and the system processes left out too.
     */
    public static HashSet<String> processExclusions = loadProcessExclusions();
    /**
     * Both sets are filled at class initialization, so later preference changes are not seen
     * unless these fields are reassigned.
     */
    public static HashSet<String> systemExclusions = loadSystemExclusions();

    public ExclusionStore(Context context, String[] filters) {
        this.context = context;
        this.filters = filters;
    }

    /**
     * Which processes load() lists besides the user's apps: the system's, the kernel's, and those
     * excluded or named in filters.
     */
    public void setFilters(boolean showSystem, boolean showKernel, boolean showFiltered) {
        // Each show flag is stored inverted as a hide flag.
        this.hideSystem = !showSystem;
        this.hideKernel = !showKernel;
        this.hideFiltered = !showFiltered;
    }

    /**
     * Lists the running app processes with their app, oom_score_adj and memory.
     */
    public void load() {
        // Clearing first means the list stays empty when the process list is unavailable.
        clear();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which leaves the list empty.
        if (running == null) return;
        int[] pids = new int[running.size()];
        for (int i = 0; i < pids.length; i++) pids[i] = running.get(i).pid;
        // Memory for all pids comes from one call, and its array is read by the same index as
        // running.
        Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(pids);
        for (int i = 0; i < pids.length; i++) {
            ActivityManager.RunningAppProcessInfo process = running.get(i);
            // Filtered names are skipped before any package lookup, so they cost no PackageManager
            // calls.
            if (hideFiltered && ((filters != null && Arrays.asList(filters).contains(process.processName))
                    || processExclusions.contains(process.processName))) continue;
            ProcessInfo info = new ProcessInfo();
            info.pid = process.pid;
            info.processName = process.processName;
            // A process shared by several packages is attributed to its first package only.
            info.packageName = process.pkgList != null && process.pkgList.length != 0 ? process.pkgList[0] : null;
            info.adjLevel = readAdj(process.pid, process.importance);
            // The length and null checks make a short or missing memory array give 0 kB instead of
            // failing.
            info.memoryKb = memory != null && i < memory.length && memory[i] != null ? memory[i].getTotalPss() : 0;
            // A process without a package counts as kernel.
            info.isKernel = info.packageName == null;
            if (info.packageName != null) {
                try {
                    // If the package is not found, isSystem, label and icon are not assigned, yet
                    // the process still goes on to the checks below.
                    ApplicationInfo app = pm.getApplicationInfo(info.packageName, 0);
                    info.isSystem = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    info.label = String.valueOf(pm.getApplicationLabel(app));
                    info.icon = pm.getApplicationIcon(app);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            // systemExclusions hides names only while system processes are hidden; kernel entries
            // are hidden only by isKernel.
            if ((hideSystem && (info.isSystem || systemExclusions.contains(info.processName))) || (hideKernel && info.isKernel)) continue;
            add(info);
        }
    }

    /**
     * The oom_score_adj of the process, or one matching its importance when the file is not readable.
     */
    public static int readAdj(int pid, int importance) {
        try {
            // Example: a file holding "-800\n" parses to -800 after trim.
            return Integer.parseInt(ShellUtils.readString("/proc/" + pid + "/oom_score_adj").trim());
        } catch (Exception e) {
            // Any failure to read or parse falls back on importance, where smaller values rank
            // higher; IMPORTANCE_VISIBLE passes the second test and gives 100, and anything ranked
            // below a service gives 900.
            if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) return 0;
            if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) return 100;
            if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) return 500;
            return 900;
        }
    }

    public static HashSet<String> loadProcessExclusions() {
        return loadExclusions("exclusions.processes");
    }

    public static HashSet<String> loadSystemExclusions() {
        return loadExclusions("exclusions.system");
    }

    /**
     * The process names stored under the key, separated by commas.
     */
    public static HashSet<String> loadExclusions(String key) {
        HashSet<String> names = new HashSet<>();
        // Without preferences or without the key, the set is empty.
        String value = AppUtils.getPrefs() == null ? null : AppUtils.getPrefs().getString(key, null, false);
        // Example: "a,b,a" gives {a, b}; spaces are not trimmed, so "a, b" yields "a" and " b".
        if (value != null && value.length() != 0) names.addAll(Arrays.asList(value.split(",")));
        return names;
    }

    /**
     * Lets go of the processes listed.
     */
    public void release() {
        clear();
    }

    public void close() {
        // Closing only empties the list, the same as release.
        release();
    }
}
