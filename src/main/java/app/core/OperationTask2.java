package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Runs one of three jobs picked by mode: 0 and 1 write a sysfs toggle and check it took effect,
 * any other mode does first-start setup for an activity. Results are shown in onPostExecute.
 */
public final class OperationTask2 extends BackgroundTask {

    /**
     * Set in doInBackground and read in onPostExecute. In modes 0 and 1 it tells whether the
     * written value was read back.
     */
    public boolean result;
    public final int mode;

    public final Object target;
    public final boolean flag;

    public OperationTask2(Object a, boolean f, int mode) {
        this.mode = mode;
        target = a;
        flag = f;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                MiscInfoLoader n = (MiscInfoLoader) target;
                SysfsTweak c = new SysfsTweak(n.host.getAppContext(), 4);
                boolean f = flag;
                String value = f ? "1" : "0";
                c.applyValues(value);
                // Success means the tweak's enabled state now matches the requested flag. A write
                // the kernel ignores shows the failure toast.
                result = c.isEnabled() == f;
                n.host.refreshState();
                return null;
            }
            case 1: {
                CheckedChangeListener n = (CheckedChangeListener) target;
                KernelControl c = new SysfsTweak(n.owner.host.getAppContext(), 2);
                boolean f = flag;
                String value = f ? "1" : "0";
                c.applyValues(value);
                // This reads back the raw value, so any non-zero reading counts as "on" when
                // compared with the flag.
                result = c.getValueAsInt() != 0 == f;
                n.owner.host.refreshState();
                return null;
            }
            default:
                // The first-start work runs only when flag is set. The StateActivity constructor
                // sets flag only while ThemeUtils.initialized is still false.
                if (flag) {
                    AppCompatActivity a = (AppCompatActivity) target;
                    result = lib3c_versioning.shouldShowVersioning(a.getApplicationContext());
                    ThemeUtils.getApp().initBackground((StateActivity) a);
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result2) {
        switch (mode) {
            case 0: {
                if (!result) {
                    MiscInfoLoader n = (MiscInfoLoader) target;
                    ToastUtils.show(n.host.rootView, R.string.text_op_failed);
                }
                return;
            }
            case 1: {
                if (!result) {
                    CheckedChangeListener n = (CheckedChangeListener) target;
                    ToastUtils.show(n.owner.host.rootView, R.string.text_op_failed);
                }
                return;
            }
            default:
                AppCompatActivity activity = (AppCompatActivity) target;
                // A finishing activity gets no callbacks, so ThemeUtils.initialized stays unset
                // and the next start repeats this setup.
                if (activity.isFinishing()) {
                    return;
                }
                ((StateActivity) activity).onStateChanged();
                if (flag) {
                    // When versioning was not shown, the installed version is recorded so the
                    // notice is not offered again.
                    if (this.result) {
                        Context context3 = activity.getApplicationContext();
                        lib3c_versioning.showVersioning(context3, false);
                    } else {
                        Context context4 = activity.getApplicationContext();
                        lib3c_versioning.setInstalledVersion(context4);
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
     * First-start constructor. The target must be an AppCompatActivity that implements
     * StateActivity, because both casts are applied later.
     */
    public OperationTask2(StateActivity activity) {
        mode = 2;
        target = (AppCompatActivity) activity;
        result = false;
        flag = !ThemeUtils.initialized;
    }
}
