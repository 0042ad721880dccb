/*
 * Applies one key/value setting in the background and, when it does not take, puts the row back as
 * it was. doInBackground records the entry through a SettingsEditor, applies it with
 * SysctlUtils.apply and reads the first output line as key = value. An empty, malformed or
 * different result rolls item.value back to label and calls publishProgress, so onProgressUpdate
 * shows a failure toast and restyles the row. onPostExecute then refreshes the info fragment. mode
 * decides which adapter type owner is read as.
 */
package app.core;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApplyTask extends BackgroundTask {
    public final int mode;
    public final View.OnClickListener owner;
    public final ConfigEntry item;
    /**
     * Value written back into item.value and into the row when applying fails.
     */
    public final String label;
    public final View view;
    public final TextView textView;
    public final AppCompatImageView iconView;

    public ApplyTask(final View.OnClickListener owner, final ConfigEntry item, final String label, final View view, final TextView textView, final AppCompatImageView iconView, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.item = item;
        this.label = label;
        this.view = view;
        this.textView = textView;
        this.iconView = iconView;
    }

    /**
     * Rolls item.value back to label, then calls reset for the key. saveValue is called again only
     * when the restored value differs from the default, so restoring the default leaves reset as
     * the last write.
     */
    public void restoreValue() {
        final ConfigEntry item = this.item;
        item.value = this.label;
        final SettingsEditor settingsEditor = new SettingsEditor(((SysctlAdapter) this.owner).activity, 2);
        settingsEditor.reset(item.key);
        if (!item.value.equals(item.defaultValue)) {
            settingsEditor.saveValue(item.key, item.defaultValue, item.value);
        }
        settingsEditor.close();
    }

    /**
     * Same rollback as restoreValue but for a SysctlListAdapter; the owner cast fails if this
     * task was built with another listener.
     */
    public void restoreFragmentValue() {
        final ConfigEntry item = this.item;
        item.value = this.label;
        final SettingsEditor settingsEditor = new SettingsEditor(((SysctlListAdapter) this.owner).context, 2);
        settingsEditor.reset(item.key);
        if (!item.value.equals(item.defaultValue)) {
            settingsEditor.saveValue(item.key, item.defaultValue, item.value);
        }
        settingsEditor.close();
    }

    @Override
    public final Object doInBackground(final Object[] array) {
        // Mode 0 expects a SysctlAdapter owner, every other mode a SysctlListAdapter; the casts
        // throw if owner and mode do not match.
        switch (this.mode) {
            case 0: {
                final SysctlAdapter adapter = (SysctlAdapter) this.owner;
                final SettingsEditor settingsEditor = new SettingsEditor(adapter.activity, 2);
                final ConfigEntry item = this.item;
                // reset runs before any save, so a value equal to the default ends with only the
                // reset.
                settingsEditor.reset(item.key);
                // The saved default may hold tabs while the applied value uses spaces, so tabs are
                // swapped before comparing; saveValue still stores the raw default.
                if (!item.value.equals(item.defaultValue.replace("\t", " "))) {
                    settingsEditor.saveValue(item.key, item.defaultValue, item.value);
                }
                settingsEditor.close();
                // Only the first line of the returned list is read.
                final ArrayList list = SysctlUtils.apply(item.key, item.value);
                // Empty output is reported as a failure and, as on the other paths, the entry
                // value is rolled back.
                if (list.size() < 1) {
                    this.restoreValue();
                    this.publishProgress(new Void[0]);
                } else {
                    // output is expected as "key = value"
                    final String[] parts = ((String) list.get(0)).split("=");
                    // A line without '=' or with more than one gives a part count other than 2 and
                    // counts as a failure.
                    if (parts.length != 2) {
                        this.restoreValue();
                        this.publishProgress(new Void[0]);
                    } else {
                        // For example, output "vm.swappiness = 60" splits into "vm.swappiness "
                        // and " 60", and trimming gives "60". That must equal item.value exactly.
                        final String applied = parts[1].trim();
                        if (!item.value.equals(applied)) {
                            final StringBuilder builder = new StringBuilder("Different value, no header modification: ");
                            builder.append(item.value).append(" != ").append(applied).append(" from output ");
                            Log.w("3c.app.kt", builder.append((String) list.get(0)).toString());
                            this.restoreValue();
                            this.publishProgress(new Void[0]);
                        } else {
                            // The group is the key up to its last dot: "vm.swappiness" gives "vm".
                            final int lastDot = item.key.lastIndexOf('.');
                            final String group = item.key.substring(0, lastDot);
                            final HashMap counts = adapter.groupCounts;
                            Integer count = (Integer) counts.get(group);
                            // A count already stored for the group drops by one when the new value
                            // equals the default and rises by one otherwise. With no count stored,
                            // put writes the null back.
                            if (count != null) {
                                if (item.value.equals(item.defaultValue)) {
                                    count = count.intValue() - 1;
                                } else {
                                    count = count.intValue() + 1;
                                }
                            }
                            counts.put(group, count);
                            // The list is redrawn only on success; a failed row is fixed in
                            // onProgressUpdate instead.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                ((SysctlFragment) adapter.fragmentRef.get()).refreshState();
                return null;
            }
            default: {
                final SysctlListAdapter fragmentOwner = (SysctlListAdapter) this.owner;
                final FragmentActivity activity = ((SysctlFragment) fragmentOwner.fragmentRef.get()).getActivity();
                // A detached fragment has no activity, so nothing is saved or applied and
                // refreshState is skipped.
                if (activity != null) {
                    final SettingsEditor settingsEditor = new SettingsEditor(activity, 2);
                    final ConfigEntry item = this.item;
                    settingsEditor.reset(item.key);
                    if (!item.value.equals(item.defaultValue.replace("\t", " "))) {
                        settingsEditor.saveValue(item.key, item.defaultValue, item.value);
                    }
                    settingsEditor.close();
                    final ArrayList list = SysctlUtils.apply(item.key, item.value);
                    if (list.size() < 1) {
                        this.restoreFragmentValue();
                        this.publishProgress(new Void[0]);
                    } else if (list.get(0) != null) {
                        // output is expected as "key = value"
                        final String[] parts = ((String) list.get(0)).split("=");
                        if (parts.length != 2) {
                            this.restoreFragmentValue();
                            this.publishProgress(new Void[0]);
                        } else {
                            final String applied = parts[1].trim();
                            // Unlike mode 0, a mismatch here is not logged, and success changes no
                            // group count.
                            if (!item.value.equals(applied)) {
                                this.restoreFragmentValue();
                                this.publishProgress(new Void[0]);
                            }
                        }
                    }
                    ((SysctlFragment) fragmentOwner.fragmentRef.get()).refreshState();
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(final Object o) {
        // Both branches refresh the fragment tagged "info"; mode only decides which adapter type
        // owner is cast to.
        final View.OnClickListener owner = this.owner;
        switch (this.mode) {
            case 0: {
                final SysctlFragment fragment = (SysctlFragment) ((SysctlAdapter) owner).fragmentRef.get();
                fragment.updateFragmentByTag("info");
                return;
            }
            default: {
                final SysctlFragment fragment = (SysctlFragment) ((SysctlListAdapter) owner).fragmentRef.get();
                fragment.updateFragmentByTag("info");
                return;
            }
        }
    }

    @Override
    public final void onProgressUpdate(final Object[] array) {
        // Runs only after a failed apply, when item.value already holds label again.
        final AppCompatImageView iconView = this.iconView;
        final TextView textView = this.textView;
        final ConfigEntry item = this.item;
        final View view = this.view;
        final View.OnClickListener owner = this.owner;
        switch (this.mode) {
            case 0: {
                ToastUtils.show(view, R.string.text_op_failed);
                ((TextView) view).setText(this.label);
                // The cancel button is styled by whether the restored value equals the default.
                final boolean isDefault = item.value.equals(item.defaultValue);
                SysctlAdapter.styleCancelButton(textView, iconView, isDefault);
                return;
            }
            default: {
                final SysctlListAdapter fragmentOwner = (SysctlListAdapter) owner;
                final SysctlFragment fragment = (SysctlFragment) fragmentOwner.fragmentRef.get();
                fragment.updateFragmentByTag("info");
                // The info fragment is refreshed first in every case. The toast and the row update
                // are skipped once isActivityGone reports true.
                if (!((SysctlFragment) fragmentOwner.fragmentRef.get()).isActivityGone()) {
                    ToastUtils.show(view, R.string.text_op_failed);
                    fragmentOwner.showValue(view, item);
                    SysctlAdapter.styleCancelButton(textView, iconView, item.value.equals(item.defaultValue));
                }
                return;
            }
        }
    }
}
