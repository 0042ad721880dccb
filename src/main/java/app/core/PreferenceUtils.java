package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lib3c.lib3c_root;

/**
 * The sysctl boot script: the shell script that writes the saved sysctl values, and where it is
 * installed to run at boot (the init.d or su.d folder).
 */
public final class PreferenceUtils implements Runnable {
    public final Context context;
    public final int kind;
    public final String scriptPath;

    public PreferenceUtils(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        // The script's name is fixed, so a new install replaces the earlier script in that folder.
        this.scriptPath = ScriptInstaller.scriptDirectory() + "99_at_sysctl";
    }

    /**
     * The number a sysctl key holds now (read from /proc/sys), 0 when it cannot be read.
     */
    public static int getSysctlValue(String key) {
        return ShellUtils.readInt(lib3c_root.sysctlPath(key));
    }

    /**
     * Writes a sysctl key as root.
     */
    public static void setValue(String key, String value) {
        lib3c_root.writeSysctl(key, value);
    }

    /**
     * Removes the installed script, when it is not to run at boot.
     */
    @Override
    public void run() {
        lib3c_root.removeAsRoot(scriptPath);
    }

    /**
     * The script writing the values kept in a column of the sysctl database ("boot": the values to
     * restore at boot), or null when there is none.
     */
    public String getScript(String fieldName) {
        // The editor is closed before the script is built, since the values are already held in
        // the map.
        SettingsEditor editor = new SettingsEditor(context, 2);
        HashMap<String, String> values = editor.getValues(fieldName);
        editor.close();
        // No saved values gives null, not a script holding only the shebang line.
        if (values.isEmpty()) return null;
        StringBuilder script = new StringBuilder("#!/system/bin/sh\n");
        // A HashMap has no fixed order, so the lines follow no key order.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            script.append("echo ").append(lib3c_root.quote(entry.getValue().trim())).append(" > ")
                    .append(lib3c_root.sysctlPath(entry.getKey())).append('\n');
        }
        return script.toString();
    }
}
