package app.core;

import android.app.Activity;

/**
 * The answer to a confirm dialog of a screen: kind 8 resets every sysctl value of its
 * SysctlFragment owner once confirmed.
 */
public final class PairBuilder implements ConfirmDialogListener {
    public final Object owner;
    public final Activity activity;
    public final int kind;
    public final boolean option;
    /**
     * The notification's figures between its refreshes: its MemoryMonitor and StorageUsage.
     */
    public Object memory, storage;

    public PairBuilder(Object owner, Activity activity, int kind, boolean option) {
        this.owner = owner;
        this.activity = activity;
        this.kind = kind;
        this.option = option;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        // Only a confirmed kind 8 acts, running BootCompletedTask in mode 2 for the owner;
        // declines and other kinds do nothing.
        if (confirmed && kind == 8) {
            new BootCompletedTask(owner, null, 2).execute();
        }
    }
}
