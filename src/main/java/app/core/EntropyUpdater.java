package app.core;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Reads the kernel's available entropy once a second while the entropy tab's activity lives, and
 * shows it on the tab (CallbackRunnable mode 1).
 */
public final class EntropyUpdater implements Runnable {
    public final EntropyFragment fragment;

    public EntropyUpdater(EntropyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The pool size is read once per run; only the available entropy is re-read each second.
        fragment.total = PreferenceUtils.getSysctlValue("kernel.random.poolsize");
        while (!fragment.isActivityGone()) {
            int available = PreferenceUtils.getSysctlValue("kernel.random.entropy_avail");
            Activity activity = fragment.getActivity();
            // The activity can detach after the loop check; stop rather than post to a null
            // activity.
            if (activity == null) return;
            activity.runOnUiThread(new CallbackRunnable(this, available, 1));
            SystemClock.sleep(1000);
        }
    }
}
