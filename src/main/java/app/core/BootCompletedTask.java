package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ccc71.kt.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;

/**
 * Short root and file jobs started from the screens and the boot receiver, by kind:
 * 0 saves the current gamma as a named preset (from the Gamma tab's name dialog, with the context
 * as parameter), 1 saves the listed sysctl values to a backup file, 2 puts back every sysctl value
 * the app changed, 3 hands the boot broadcast to lib3c_boot_service, 4 applies the minfree limits.
 * A sysctl backup is a header line, then for each key a "# key=value" line followed by the command
 * that sets it, as SysctlRestoreTask reads it.
 */
public final class BootCompletedTask extends BackgroundTask {
    public final Object parent;
    public final String name;
    public final int kind;
    public final Context context;
    public final Intent intent;
    public final ArrayList<ConfigEntry> entries;

    /**
     * Kinds 0 (parent InputDialogClickListener, name the preset), 1 (parent SysctlFragment, name the
     * backup path) and 2 (parent SysctlFragment).
     */
    public BootCompletedTask(Object parent, String name, int kind) {
        this.parent = parent;
        this.name = name;
        this.kind = kind;
        this.intent = null;
        // Only a SysctlFragment parent supplies context and entries. For kind 0 both stay null,
        // and the work takes its context from params[0].
        if (parent instanceof SysctlFragment) {
            this.context = ((SysctlFragment) parent).getAppContext();
            // The items are copied now, on the caller's thread, so the background write uses a
            // fixed list.
            this.entries = new ArrayList<>(((SysctlFragment) parent).items);
        } else {
            this.context = null;
            this.entries = null;
        }
    }

    public BootCompletedTask(BroadcastReceiver receiver, Context context, Intent intent) {
        this.parent = receiver;
        this.name = null;
        this.kind = 3;
        // The application context is used because the receiver's own context is only valid during
        // onReceive.
        this.context = context.getApplicationContext();
        this.intent = intent;
        this.entries = null;
    }

    /**
     * Applies the minfree limits (comma-separated pages) set in the adapter.
     */
    public BootCompletedTask(Object adapter, String minfree) {
        this.parent = adapter;
        this.name = minfree;
        this.kind = 4;
        this.context = lib3c_root.getContext();
        this.intent = null;
        this.entries = null;
    }

    @Override
    public Object doInBackground(Object[] params) {
        switch (kind) {
            case 0:
                // Spaces in the preset name become underscores, e.g. "My preset" is written as
                // gammas/My_preset.
                new GammaControl((Context) params[0]).writeGammaFile("gammas/" + name.replace(" ", "_"), true);
                break;
            case 1:
                File file = new File(name);
                // The backup's folder is created first, since FileWriter fails when the folder is
                // missing.
                file.getParentFile().mkdirs();
                try (FileWriter writer = new FileWriter(file)) {
                    writer.write("# sysctl backup\n");
                    for (ConfigEntry entry : entries) {
                        // E.g. key vm.swappiness with value 60 gives "# vm.swappiness=60", then
                        // sysctl -w with "vm.swappiness=60" quoted for the shell.
                        writer.write("# " + entry.key + "=" + entry.value + "\n");
                        writer.write("sysctl -w " + lib3c_root.quote(entry.key + "=" + entry.value) + "\n");
                    }
                } catch (IOException e) {
                    // A failed write is only logged; the task still ends normally.
                    Log.e("3c.app.kt", "Failed to save sysctl backup " + name, e);
                }
                break;
            case 2:
                SettingsEditor editor = new SettingsEditor(context, 2);
                // The original values are written back before resetAll, which clears what the
                // editor stored.
                for (Map.Entry<String, String> entry : editor.getValues("original").entrySet()) {
                    lib3c_root.writeSysctl(entry.getKey(), entry.getValue());
                }
                editor.resetAll();
                editor.close();
                break;
            case 3:
                // The broadcast's action is passed on, so the service sees which event arrived.
                context.startService(new Intent(context, lib3c_boot_service.class).setAction(intent.getAction()));
                break;
            // Kind 4, and any kind not handled above, applies the minfree limits.
            default:
                new LowMemoryKillerControl(context).applyMinfree(name);
                break;
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // A saved gamma preset is offered for opening (ActionHandler kind 4).
        if (kind == 0 && ((InputDialogClickListener) parent).owner.getActivity() != null) {
            GammaFragment owner = ((InputDialogClickListener) parent).owner;
            ActionHandler open = new ActionHandler(4, this, AppUtils.getDataPath(owner.getAppContext()) + "/gammas/" + name);
            new ConfirmDialog(owner.getActivity(), R.string.text_gamma_open, open::onChanged);
        }
        // The list is reloaded only while the fragment's screen is still there.
        if (kind == 2 && !((SysctlFragment) parent).isActivityGone()) {
            SysctlFragment fragment = (SysctlFragment) parent;
            fragment.reloadList(true);
            fragment.refreshState();
        }
    }
}
