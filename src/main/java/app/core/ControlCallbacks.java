/*
 * Routes drop-down and seek-bar events from a MiscInfoLoader's controls. A selection starts an
 * OperationTask, a value change asks the host to refresh its state, and formatting a seek value
 * writes that value through a tweak object.
 */
package app.core;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_seek_value_bar;

public final class ControlCallbacks implements DropDownListener, SeekValueFormatter, SeekValueListener {
    public final int kind;
    public final MiscInfoLoader owner;

    public ControlCallbacks(MiscInfoLoader owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSelected(final lib3c_drop_down view, final int value) {
        // Kinds 0 to 2 pass through as the task mode; any other kind, negatives included, uses
        // mode 3.
        switch (kind) {
            case 0 -> new OperationTask(owner, value, 0).execute(new Void[0]);
            case 1 -> new OperationTask(owner, value, 1).execute(new Void[0]);
            case 2 -> new OperationTask(owner, value, 2).execute(new Void[0]);
            default -> new OperationTask(owner, value, 3).execute(new Void[0]);
        }
    }

    @Override
    public void onValueChanged(final lib3c_seek_value_bar view, final int value) {
        owner.host.refreshState();
    }

    @Override
    public int format(final lib3c_seek_value_bar view, int value) {
        final KernelControl tweak = new SysfsTweak(owner.host.getAppContext(), 0);
        // Writes only when the value differs from the current one, then returns the value
        // unchanged so the bar displays it as given.
        if (tweak.getValueAsInt() != value) {
            tweak.applyValues(String.valueOf(value));
        }
        return value;
    }
}
