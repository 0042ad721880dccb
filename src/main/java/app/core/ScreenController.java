package app.core;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

/**
 * Told which file the folder browser picked for a screen: kind 1 restores the picked sysctl
 * backup into its SysctlFragment host, kind 2 writes the picked sound gains from its
 * SoundTweaksFragment host.
 */
public final class ScreenController {
    public final Object host;
    public final int kind;

    public ScreenController(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * A file was picked.
     */
    public void open(String path) {
        if (kind == 2) {
            LoadSoundTask task = new LoadSoundTask((SoundTweaksFragment) host);
            task.path = path;
            task.execute();
            return;
        }
        SysctlFragment fragment = (SysctlFragment) host;
        FragmentActivity activity = fragment.getActivity();
        if (path == null || activity == null) return;
        new SysctlRestoreTask(this, activity, activity.getString(R.string.text_sysctl_restore), path).execute();
    }
}
