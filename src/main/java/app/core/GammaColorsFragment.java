/*
 * Fragment with three colour sliders that write per-channel gamma values to the device through
 * GammaControl. onCreateView builds the control and starts a tracked background task.
 * loadInBackground reads the current values, and showLoaded sets up the bars and registers this
 * fragment as their value filter. Each slider change then passes through format, which writes,
 * applies and re-reads the values and asks the parent GammaFragment to refresh on the UI thread.
 * The linked flag, set from outside, makes one slider move all three channels.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_seek_value_bar;

public class GammaColorsFragment extends FilterFragment implements SeekValueFormatter, GammaPage, BackgroundLoad {
    public GammaControl colorModel;
    /**
     * Holds the current red, green and blue values; it may hold fewer than three entries, and
     * showLoaded hides the bars without a value.
     */
    public int[] colorValues;
    public DelayedAction listener;
    public boolean linked = false;
    public final int[] seekBarIds = {R.id.color_red, R.id.color_green, R.id.color_blue};

    @Override
    public final int format(lib3c_seek_value_bar seekBar, int value) {
        int id = seekBar.getId();
        int channel;
        if (id == R.id.color_red) {
            channel = 0;
        } else if (id == R.id.color_green) {
            channel = 1;
        } else if (id == R.id.color_blue) {
            channel = 2;
        } else {
            channel = -1;
        }
        // Bars other than the three colour bars get their value back untouched.
        if (channel == -1) {
            return value;
        }
        int[] values = this.colorValues;
        // Nothing is written when the value is unchanged; with linked set, moving green to 200
        // writes {200, 200, 200}.
        if (values[channel] != value) {
            if (this.linked) {
                values[0] = value;
                values[1] = value;
                values[2] = value;
            } else {
                values[channel] = value;
            }
            this.colorModel.writeGammaValues(values);
            this.colorModel.applyKcalCtrl();
            // Reads the values back so the slider shows what the device accepted; a file that
            // cannot be read back keeps the values just written.
            int[] readBack = this.colorModel.readGammaValues();
            if (readBack.length >= values.length) this.colorValues = readBack;
            DelayedAction delayedAction = this.listener;
            if (delayedAction != null) {
                final GammaFragment gammaFragment = (GammaFragment) delayedAction.owner;
                final Activity activity = gammaFragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new GammaUiRunnable(gammaFragment, 1));
                }
            }
        }
        return this.colorValues[channel];
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inflateLayout(layoutInflater, viewGroup, R.layout.at_gamma_colors);
        // The control must exist before the background task starts, because loadInBackground reads
        // through it.
        this.colorModel = new GammaControl(getAppContext());
        BackgroundTask settingsAsyncTask = new SettingsAsyncTask(this, 3);
        settingsAsyncTask.execute(new Void[0]);
        trackTask(settingsAsyncTask);
        return this.rootView;
    }

    @Override
    public final void setLinked(boolean linked) {
        this.linked = linked;
    }

    @Override
    public final void setListener(DelayedAction delayedAction) {
        this.listener = delayedAction;
    }

    @Override
    public final void loadInBackground() {
        colorValues = colorModel.readGammaValues();
    }

    @Override
    public final void showLoaded() {
        if (isActivityGone() || rootView == null) return;
        for (int i = 0; i < seekBarIds.length; i++) {
            lib3c.ui.widgets.lib3c_seek_value_bar bar = rootView.findViewById(seekBarIds[i]);
            // Bars beyond the number of values read are hidden; with two values, the blue bar is
            // gone.
            bar.setVisibility(i < colorValues.length ? View.VISIBLE : View.GONE);
            bar.setValueRange(0, 255);
            if (i < colorValues.length) bar.setValue(colorValues[i]);
            // Registering this fragment as the filter routes every slider change through format.
            bar.valueFilter = this;
            bar.setDialogContext(getActivity());
        }
    }
}
