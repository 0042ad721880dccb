/*
 * Writes one integer to a kernel setting in the background and reports failure afterwards. The
 * type picks which SysfsTweak to build: 0 gives 6, 1 gives 5, 2 gives 1, and anything else gives
 * 2. doInBackground applies the value, reads it back to set success, and asks the host to refresh.
 * onPostExecute then reads that shared success flag and shows a failure toast when the read-back
 * differed.
 */
package app.core;

import ccc71.kt.R;

public final class OperationTask extends BackgroundTask {
    /**
     * success is written by doInBackground and read by onPostExecute, so it is only meaningful
     * after the background step has run. It starts false.
     */
    public boolean success;
    public final int type;
    public final MiscInfoLoader loader;
    public final int value;

    public OperationTask(MiscInfoLoader loader, int value, int type) {
        super();
        this.type = type;
        this.loader = loader;
        this.value = value;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (type) {
            case 0: {
                MiscInfoLoader loader = this.loader;
                KernelControl tweak = new SysfsTweak(loader.host.getAppContext(), 6);
                int value = this.value;
                // The value is written as decimal text, so 3 becomes "3", and success requires
                // getValueAsInt to return 3 again.
                tweak.applyValues(String.valueOf(value));
                success = tweak.getValueAsInt() == value;
                // The host refreshes whether or not the write took effect.
                loader.host.refreshState();
                // Every branch returns null, so onPostExecute receives null and relies only on
                // success.
                return null;
            }
            case 1: {
                MiscInfoLoader loader = this.loader;
                KernelControl tweak = new SysfsTweak(loader.host.getAppContext(), 5);
                int value = this.value;
                tweak.applyValues(String.valueOf(value));
                success = tweak.getValueAsInt() == value;
                loader.host.refreshState();
                return null;
            }
            case 2: {
                MiscInfoLoader loader = this.loader;
                KernelControl tweak = new SysfsTweak(loader.host.getAppContext(), 1);
                int value = this.value;
                tweak.applyValues(String.valueOf(value));
                success = tweak.getValueAsInt() == value;
                loader.host.refreshState();
                return null;
            }
            default: {
                MiscInfoLoader loader = this.loader;
                KernelControl tweak = new SysfsTweak(loader.host.getAppContext(), 2);
                int value = this.value;
                tweak.applyValues(String.valueOf(value));
                success = tweak.getValueAsInt() == value;
                loader.host.refreshState();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // Every branch behaves the same way: it shows text_op_failed only when success is false.
        switch (type) {
            case 0:
                if (!success) {
                    ToastUtils.show(loader.host.getAppContext(), R.string.text_op_failed);
                }
                return;
            case 1:
                if (!success) {
                    ToastUtils.show(loader.host.getAppContext(), R.string.text_op_failed);
                }
                return;
            case 2:
                if (!success) {
                    ToastUtils.show(loader.host.getAppContext(), R.string.text_op_failed);
                }
                return;
            default:
                if (!success) {
                    ToastUtils.show(loader.host.getAppContext(), R.string.text_op_failed);
                }
                return;
        }
    }
}
