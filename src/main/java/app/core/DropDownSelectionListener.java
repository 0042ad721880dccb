package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Turns a drop-down selection into a background task chosen by kind. Kind 0 switches channel using
 * the entry parsed as an int, and any other kind switches using the entry text.
 */
public final class DropDownSelectionListener implements DropDownListener {
    public final int kind;
    public final SettingsScreen controller;

    public DropDownSelectionListener(SettingsScreen controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onSelected(lib3c_drop_down spinner, int position) {
        switch (this.kind) {
            case 0:
                String selectedEntry = spinner.getSelectedEntry();
                if (selectedEntry != null) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric entry, while
                    // a null entry starts no task.
                    new ChannelSwitchTask(this.controller, Integer.parseInt(selectedEntry)).execute(new Void[0]);
                    return;
                }
                return;
            default:
                // Unlike kind 0, the entry text is passed even when it is null.
                new SwitchTask(this.controller, spinner.getSelectedEntry()).execute(new Void[0]);
                return;
        }
    }
}
