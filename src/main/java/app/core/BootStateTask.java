package app.core;

import lib3c.lib3c_root;

/**
 * Reads the boot state off the UI thread; mode 0 refreshes the menu only when boot is on, other
 * modes also untrack the task.
 */
public final class BootStateTask extends BackgroundTask {
    public final int mode;
    public final BootToggleFragment owner;

    public BootStateTask(BootToggleFragment bootToggleFragment, int mode) {
        this.mode = mode;
        this.owner = bootToggleFragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        BootToggleFragment bootToggleFragment = this.owner;
        switch (this.mode) {
            case 0: {
                int stateCount = bootToggleFragment.getStateCount();
                bootToggleFragment.bootState = stateCount;
                // A negative count means boot is on with unapplied changes; its absolute value is
                // the mode.
                if (stateCount < 0) {
                    bootToggleFragment.updateAvailable = true;
                    bootToggleFragment.bootState = -stateCount;
                } else {
                    bootToggleFragment.updateAvailable = false;
                }
                return null;
            }
            default: {
                int stateCount = bootToggleFragment.getStateCount();
                bootToggleFragment.bootState = stateCount;
                if (stateCount < 0) {
                    bootToggleFragment.updateAvailable = true;
                    bootToggleFragment.bootState = -stateCount;
                } else {
                    bootToggleFragment.updateAvailable = false;
                }
                // Only non-zero modes were tracked, so only they untrack.
                bootToggleFragment.untrackTask(this);
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                BootToggleFragment bootToggleFragment = this.owner;
                if (bootToggleFragment.bootState > 0) {
                    bootToggleFragment.refreshOptionsMenu();
                }
                return;
            }
            default: {
                BootToggleFragment fragment = this.owner;
                // The menu is refreshed only while the activity lives and root is present.
                if (!fragment.isActivityGone() && lib3c_root.rootAvailable) {
                    fragment.refreshOptionsMenu();
                }
                return;
            }
        }
    }
}
