/*
 * Base for installers that write a shell script into a root script directory and make it
 * executable. scriptDirectory chooses that directory once per process: /su/su.d/ when it is
 * writable, otherwise /system/etc/init.d/, and records the choice in suAvailable. Subclasses
 * supply the script text through buildScript. writeParamAndRun writes that text to a temporary
 * file in the app's data directory, copies it into place as root, removes the temporary file and
 * sets mode 755.
 */
package app.core;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib3c.lib3c_root;

public abstract class ScriptInstaller {

    public static Boolean suAvailable = false;
    public static String scriptDir = null;
    public static final Object scriptLock = new Object();
    public static final Object paramLock = new Object();
    public final Context appContext;

    // variant 1 names the script after the subclass, any other variant uses the sysctl script
    public ScriptInstaller(Context context, int variant) {
        switch (variant) {
            case 1:
                appContext = context != null ? context.getApplicationContext() : null;
                scriptName = scriptDirectory() + scriptName();
                return;
            default:
                appContext = context;
                scriptName = scriptDirectory() + "99_at_sysctl";
                return;
        }
    }

    public static String scriptDirectory() {
        if (scriptDir == null) {
            if (FileAccess.fromPath("/su/su.d").canWrite()) {
                scriptDir = "/su/su.d/";
                suAvailable = true;
            }
            else {
                scriptDir = "/system/etc/init.d/";
                suAvailable = false;
            }
        }
        return scriptDir;
    }

    public String scriptName;

    public abstract String scriptName();
    public abstract String buildScript(Object param);

    public void installScriptAsync(Context context) {
        new ScriptTask(this, context, 1).execute(new Void[0]);
    }

    public boolean writeParamAndRun(Context context, Object param) {
        String contents = buildScript(param);
        // paramLock serializes writers across all instances, because each one uses the same
        // temporary file path.
        synchronized (paramLock) {
            // When buildScript returns null, nothing is written and the result only reports
            // whether the existing script path is writable.
            if (contents != null) {
                try {
                    File file = new File(context.getApplicationInfo().dataDir + "/at_script_param.tmp");
                    FileWriter targetStream = new FileWriter(file);
                    try (BufferedWriter writer = new BufferedWriter(targetStream, 256)) {
                        writer.write(contents);
                    }
                    lib3c_root.copyFile(file.getAbsolutePath(), scriptName);
                    lib3c_root.removeAsRoot(file.getAbsolutePath());
                    lib3c_root.chmodPath(true, false, "755", scriptName);
                } catch (IOException ignored) {
                    return false;
                }

            }
        }
        // Success is judged by whether the script path is writable afterwards, not by the result
        // of the copy.
        return FileAccess.fromPath(scriptName).canWrite();
    }
}
