/*
 * Runs one deferred callback, chosen by mode: mode 0 reports a font retrieval failure with data as
 * the reason, and any other mode shows data as a progress count on an EntropyFragment.
 */
package app.core;

import androidx.core.content.res.ResourcesCompat;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int data;

    public CallbackRunnable(Object target, int data, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(data);
                return;
            default: {
                final EntropyFragment fragment = ((EntropyUpdater) target).fragment;

                // Stops here once the fragment's activity is gone, so no view is touched after it
                // is torn down.
                if (fragment.isActivityGone()) return;

                // Integer percentage of data against fragment.total. For example, data 50 and
                // total 200 gives 25; a total of 0 counts as complete (100) instead of dividing by
                // zero.
                int progress, total = fragment.total;
                if (total != 0) {
                    progress = data * 100 / total;
                } else {
                    progress = 100;
                }

                // The views are only updated when the count changed since the last run, and
                // lastCount records what is shown.
                if (data != fragment.lastCount) {
                    fragment.progressBar.setProgress(progress);
                    // The percentage is multiplied by 100 before formatting, so 25 is passed as
                    // 2500.
                    fragment.statusText.setText(SizeFormat.formatPercent(progress * 100) + " (" + data + ")");
                    fragment.lastCount = data;
                }
                return;
            }
        }
    }
}
