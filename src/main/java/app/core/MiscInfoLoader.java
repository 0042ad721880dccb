/*
 * Runs in two phases. The background step probes one SysfsTweak per control and stores in fields
 * whether it is supported and its current value. onPostExecute copies those fields into the tab's
 * views. The three gesture arrays are parallel, so index i ties together a SysfsTweak mode, a
 * drop-down, its label and ControlCallbacks kind i.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_seek_value_bar;

/**
 * The misc tab's panel: reads which misc tweaks the kernel offers and their values in the
 * background, then fills the tab (each control hidden when its files are missing) and wires the
 * controls to the tasks that write them: fast charge through CheckedChangeListener, intelli-plug
 * through OperationTask2 mode 0, the gestures and the charging limit through ControlCallbacks.
 */
public final class MiscInfoLoader extends BackgroundTask<Void, Void, Void> implements CompoundButton.OnCheckedChangeListener {
    /**
     * SysfsTweak modes in the order of the drop-downs (ControlCallbacks kinds 0 to 2).
     */
    public static final int[] GESTURE_MODES = {6, 5, 1};
    /**
     * Kept in the order of GESTURE_MODES; reordering this array also requires reordering
     * GESTURE_LABEL_IDS and the modes.
     */
    public static final int[] GESTURE_IDS = {R.id.misc_s2w, R.id.misc_s2s, R.id.misc_dt2w};
    public static final int[] GESTURE_LABEL_IDS = {R.id.misc_s2w_label, R.id.misc_s2s_label, R.id.misc_dt2w_label};
    public final MiscFragment host;
    public final Context context;
    public boolean fastChargeSupported;
    public boolean fastChargeEnabled;
    public boolean intelliSupported;
    public boolean intelliEnabled;
    public final boolean[] gestureSupported = new boolean[GESTURE_MODES.length];
    public final int[] gestureValues = new int[GESTURE_MODES.length];
    public boolean blxSupported;
    public int blxValue;

    public MiscInfoLoader(MiscFragment host) {
        this.host = host;
        this.context = host.getAppContext();
    }

    @Override
    public Void doInBackground(Void... params) {
        SysfsTweak fastCharge = new SysfsTweak(context, 2);
        // initStartIndex reports support; the enabled state is only read when the tweak is
        // supported, so an unsupported one stays false.
        fastChargeSupported = fastCharge.initStartIndex();
        fastChargeEnabled = fastChargeSupported && fastCharge.isEnabled();
        SysfsTweak intelli = new SysfsTweak(context, 4);
        intelliSupported = intelli.initStartIndex();
        intelliEnabled = intelliSupported && intelli.isEnabled();
        for (int i = 0; i < GESTURE_MODES.length; i++) {
            SysfsTweak tweak = new SysfsTweak(context, GESTURE_MODES[i]);
            gestureSupported[i] = tweak.initStartIndex();
            // An unsupported gesture keeps the value 0, which its hidden drop-down still selects.
            if (gestureSupported[i]) gestureValues[i] = tweak.getValueAsInt();
        }
        SysfsTweak blx = new SysfsTweak(context, 0);
        blxSupported = blx.initStartIndex();
        if (blxSupported) blxValue = blx.getValueAsInt();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        View root = host.rootView;
        // Stops when the view was torn down or the activity went away while the probe ran.
        if (root == null || host.isActivityGone()) return;
        lib3c_check_box fastCharge = root.findViewById(R.id.misc_fast_charge);
        fastCharge.setVisibility(fastChargeSupported ? View.VISIBLE : View.GONE);
        // The loaded state is applied before this call attaches its listener, so showing the value
        // does not pass through that listener and write the setting back.
        fastCharge.setChecked(fastChargeEnabled);
        fastCharge.setOnCheckedChangeListener(new CheckedChangeListener(this));
        lib3c_check_box intelli = root.findViewById(R.id.misc_intelliplug);
        intelli.setVisibility(intelliSupported ? View.VISIBLE : View.GONE);
        intelli.setChecked(intelliEnabled);
        intelli.setOnCheckedChangeListener(this);
        for (int i = 0; i < GESTURE_IDS.length; i++) {
            lib3c_drop_down modes = root.findViewById(GESTURE_IDS[i]);
            root.findViewById(GESTURE_LABEL_IDS[i]).setVisibility(gestureSupported[i] ? View.VISIBLE : View.GONE);
            modes.setVisibility(gestureSupported[i] ? View.VISIBLE : View.GONE);
            modes.setEntries(R.array.misc_gesture_modes);
            // As with the boxes, the current mode is selected before the ControlCallbacks of kind
            // i is attached.
            modes.setSelected(gestureValues[i]);
            modes.setOnItemSelectedListener(new ControlCallbacks(this, i));
        }
        lib3c_seek_value_bar blx = root.findViewById(R.id.misc_blx);
        root.findViewById(R.id.misc_blx_label).setVisibility(blxSupported ? View.VISIBLE : View.GONE);
        blx.setVisibility(blxSupported ? View.VISIBLE : View.GONE);
        blx.setUnit("%");
        blx.setValueRange(0, 100);
        blx.setValue(blxValue);
        ControlCallbacks callbacks = new ControlCallbacks(this, 3);
        // One ControlCallbacks of kind 3 serves both as the value filter and as the change
        // listener for the charging limit, which is shown as a percentage from 0 to 100.
        blx.valueFilter = callbacks;
        blx.setOnValueChanged(callbacks);
        // Dialogs from the bar are given the host's activity rather than the application context
        // held in context.
        blx.setDialogContext(host.getActivity());
    }

    /**
     * The intelli-plug box.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Each toggle starts a fresh OperationTask2 in mode 0 that carries the new checked state.
        new OperationTask2(this, isChecked, 0).execute(new Void[0]);
    }
}
