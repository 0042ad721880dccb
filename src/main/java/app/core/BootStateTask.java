/*
 * Runs the owner fragment's getStateCount off the main thread and splits the result by its sign. A
 * negative count sets updateAvailable and stores the magnitude in bootState; otherwise
 * updateAvailable is cleared and bootState holds the count as is. When the task finishes, mode 0
 * refreshes the options menu only if bootState is positive. Every other mode refreshes it if the
 * activity still exists and root is available. Non-zero modes also call untrackTask on the owner
 * from the background thread, before onPostExecute runs.
 */
package app.core;

import lib3c.lib3c_root;

public final class BootStateTask extends BackgroundTask {
    public final int mode;
    public final BootToggleFragment owner;

    public BootStateTask(BootToggleFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        BootToggleFragment fragment = this.owner;
        switch (this.mode) {
            case 0: {
                int stateCount = fragment.getStateCount();
                fragment.bootState = stateCount;
                // Example: a count of -2 leaves bootState 2 and updateAvailable true, while a
                // count of 1 leaves bootState 1 and updateAvailable false.
                if (stateCount < 0) {
                    fragment.updateAvailable = true;
                    fragment.bootState = -stateCount;
                } else {
                    fragment.updateAvailable = false;
                }
                return null;
            }
            default: {
                int stateCount = fragment.getStateCount();
                fragment.bootState = stateCount;
                if (stateCount < 0) {
                    fragment.updateAvailable = true;
                    fragment.bootState = -stateCount;
                } else {
                    fragment.updateAvailable = false;
                }
                // Only this branch untracks the task; mode 0 leaves it tracked.
                fragment.untrackTask(this);
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                BootToggleFragment fragment = this.owner;
                if (fragment.bootState > 0) {
                    fragment.refreshOptionsMenu();
                }
                return;
            }
            default: {
                BootToggleFragment fragment = this.owner;
                if (!fragment.isActivityGone() && lib3c_root.rootAvailable) {
                    fragment.refreshOptionsMenu();
                }
                return;
            }
        }
    }
}
