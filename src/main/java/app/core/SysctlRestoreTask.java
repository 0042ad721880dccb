/*
 * Background task that restores kernel sysctl values from a saved file and then reports the
 * outcome on the sysctl screen. doInBackground first stores each item whose pending value differs
 * from its current one, commits an empty settings batch and reloads the kernel settings. It then
 * parses the file and writes each listed value through root, recording the old and the new value
 * in a second batch. restored becomes true only if parsing finishes without an exception, and
 * onPostExecute uses it to choose the success or failure toast.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import lib3c.lib3c_root;

final public class SysctlRestoreTask extends BackgroundTask2 {
    /**
     * Path of the saved file; if it cannot be opened, the FileReader throws, restored stays false
     * and only the empty second batch is committed.
     */
    public final String path;
    public boolean restored;
    public final ScreenController parent;

    public SysctlRestoreTask(ScreenController parent, FragmentActivity activity, String message, String path) {
        super(activity, message, R.drawable.empty, true, false);
        this.parent = parent;
        this.path = path;
    }

    @Override
    public final void onPostExecute(Object result) {
        // parent.host must be a SysctlFragment, here and in doInBackground, or the cast throws.
        SysctlFragment fragment = ((SysctlFragment) parent.host);
        fragment.updateFragmentByTag("info");

        super.hideProgress();
        // The toast and reload run only while the fragment is still shown.
        if (!fragment.isActivityGone()) {
            if (restored)
                ToastUtils.show(fragment.appContext, R.string.text_sysctl_loaded);
            else
                ToastUtils.show(fragment.appContext, R.string.text_sysctl_loaded_ko);

            // double check
            if (!fragment.isActivityGone())
                fragment.reloadList(true);
        }
    }

    @Override
    public final void doInBackground() {
        Context context = activity.getApplicationContext();
        // save all current values first
        SysctlFragment fragment = ((SysctlFragment) parent.host);
        ArrayList<ConfigEntry> entries = fragment.items;
        int n = entries.size();
        for (int i = 0; i < n; i++) {
            ConfigEntry entry = entries.get(i);
            // A null current value always counts as changed, so it is overwritten and stored even
            // when pending is also null.
            if (entry.current == null || !entry.current.equals(entry.pending)) {
                entry.current = entry.pending;
                SysctlStore.setValue(entry.key, entry.current);
            }
        }
        SettingsEditor editor = new SettingsEditor(context, 2);
        editor.begin();
        editor.commit();
        KernelSettings.reload();

        editor = new SettingsEditor(context, 2);
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8096);
            // Read the header
            br.readLine();
            ArrayList<String> lines = new ArrayList<>(100);
            String line;
            // Read the data
            while ((line = br.readLine()) != null) {
                lines.add(line);
                br.readLine(); // skip the following line
            }
            n = lines.size();
            for (int i = 0; i < n; i++) {
                String entry = lines.get(i);
                // the value ends at an opening parenthesis, if any
                int index = entry.indexOf("=");
                int comment = entry.indexOf("(");
                if (index != -1) {
                    int start = 2;
                    // The name starts at index 2, so the first two characters are dropped. For
                    // example, "# vm.swappiness=60 (x)" gives the name "vm.swappiness" and the
                    // value "60 ", with the trailing space kept because nothing is trimmed. A '('
                    // before the '=', or an '=' before index 2, makes substring throw, and the
                    // catch below ends the restore.
                    String sysctl = entry.substring(start, index);
                    String value;
                    if (comment != -1)
                        value = entry.substring(index + 1, comment);
                    else
                        value = entry.substring(index + 1);
                    ArrayList<String> readBack = lib3c_root.readSysctl(sysctl);
                    String curValue = null;
                    // curValue stays null when the read returns nothing or its first line has no
                    // '='; otherwise it is the trimmed text after the first '='.
                    if (readBack != null && readBack.size() >= 1) {
                        String firstLine = readBack.get(0);
                        int idx = firstLine.indexOf('=');
                        if (idx != -1)
                            curValue = firstLine.substring(idx + 1).trim();
                    }
                    // The read above comes before the write, so curValue is the value in effect
                    // before the restore and is saved alongside the new one.
                    editor.saveValue(sysctl, curValue, value);
                    lib3c_root.writeSysctl(sysctl, value);

                    br.readLine();
                }
            }
            restored = true;
        } catch (Exception e) {
            // A failure stops the loop and is reported, but entries written before it stay applied
            // and are still committed below.
            Log.e("app.control", "Failed to restore kernel settings", e);
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                // Ignore
            }
        }
        editor.commit();

        fragment.refreshState();
    }
}
