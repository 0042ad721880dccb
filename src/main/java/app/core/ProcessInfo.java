package app.core;

import android.graphics.drawable.Drawable;

/**
 * A running process and the memory it holds, in KB.
 */
public class ProcessInfo {
    public int pid;
    public String processName;
    public String packageName;
    /**
     * The process's oom_score_adj: the lower, the later the low-memory killer takes it.
     */
    public int adjLevel;
    public String label;
    public Drawable icon;
    public long memoryKb;
    public boolean isKernel;
    public boolean isSystem;

    /**
     * The store page of the process's app, or its name when it belongs to no app.
     */
    @Override
    public String toString() {
        return packageName != null ? "market://details?id=" + packageName : processName;
    }
}
