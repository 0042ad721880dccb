/*
 * Background task with three modes that share result, target and flag. Modes 0 and 1 write "1" or
 * "0" to a kernel setting, read it back to set result, refresh the host, then show a failure toast
 * on the main thread. The default mode runs first-start work for an activity: a versioning check
 * and background init, then in onPostExecute the version notice or record, billing setup and
 * post-init. It sets ThemeUtils.initialized, which the activity constructor reads to decide
 * whether that work runs.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import lib3c.ui.settings.activities.lib3c_versioning;

public final class OperationTask2 extends BackgroundTask {

    public boolean result;
    public final int mode;

    public final Object target;
    public final boolean flag;

    public OperationTask2(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                MiscInfoLoader loader = (MiscInfoLoader) target;
                SysfsTweak tweak = new SysfsTweak(loader.host.getAppContext(), 4);
                String value = flag ? "1" : "0";
                tweak.applyValues(value);
                // Succeeds only when the read-back state matches the requested one.
                result = tweak.isEnabled() == flag;
                loader.host.refreshState();
                return null;
            }
            case 1: {
                CheckedChangeListener listener = (CheckedChangeListener) target;
                KernelControl tweak = new SysfsTweak(listener.owner.host.getAppContext(), 2);
                String value = flag ? "1" : "0";
                tweak.applyValues(value);
                // Reads as (value != 0) == flag, e.g. requesting on and reading 1 gives true.
                result = tweak.getValueAsInt() != 0 == flag;
                listener.owner.host.refreshState();
                return null;
            }
            default:
                // Only the first run does the versioning check and background init; later runs
                // just notify the activity.
                if (flag) {
                    AppCompatActivity activity = (AppCompatActivity) target;
                    result = lib3c_versioning.shouldShowVersioning(activity.getApplicationContext());
                    ThemeUtils.getApp().initBackground((StateActivity) activity);
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object unused) {
        switch (mode) {
            case 0: {
                if (!result) {
                    MiscInfoLoader loader = (MiscInfoLoader) target;
                    ToastUtils.show(loader.host.rootView, R.string.text_op_failed);
                }
                return;
            }
            case 1: {
                if (!result) {
                    CheckedChangeListener listener = (CheckedChangeListener) target;
                    ToastUtils.show(listener.owner.host.rootView, R.string.text_op_failed);
                }
                return;
            }
            default:
                AppCompatActivity activity = (AppCompatActivity) target;
                // A finishing activity is left alone, so initialized stays unchanged for that run.
                if (activity.isFinishing()) {
                    return;
                }
                ((StateActivity) activity).onStateChanged();
                if (flag) {
                    // The versioning result from the background step picks between showing the
                    // notice and just recording the installed version.
                    if (this.result) {
                        lib3c_versioning.showVersioning(activity.getApplicationContext(), false);
                    } else {
                        lib3c_versioning.setInstalledVersion(activity.getApplicationContext());
                    }
                    Context context = activity.getApplicationContext();
                    ProLicense.initBilling(activity, new PurchaseQueryCallback(context, (StateActivity) activity));
                    ThemeUtils.getApp().postInit((StateActivity) activity);
                }
                ThemeUtils.initialized = true;
                return;
        }
    }

    /**
     * The flag is true only before initialization has completed, so the full first-start path runs
     * once unless the activity finishes before onPostExecute.
     */
    public OperationTask2(StateActivity activity) {
        mode = 2;
        target = (AppCompatActivity) activity;
        result = false;
        flag = !ThemeUtils.initialized;
    }
}
