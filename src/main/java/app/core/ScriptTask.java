package app.core;

import android.content.Context;

import ccc71.kt.R;

import java.io.File;

import lib3c.lib3c_root;

/**
 * Removes an installer's boot script as root in the background; a script still there afterwards
 * is reported as a failure. (BackgroundTask3 kind 1 does the same for the settings screens.)
 */
public final class ScriptTask extends BackgroundTask {
    public final ScriptInstaller installer;
    public final Context context;
    public final int kind;

    public ScriptTask(ScriptInstaller installer, Context context, int kind) {
        this.installer = installer;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object doInBackground(Object[] params) {
        synchronized (ScriptInstaller.paramLock) {
            if (FileAccess.fromPath(installer.scriptName).canWrite()) {
                lib3c_root.removeAsRoot(installer.scriptName);
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (new File(installer.scriptName).exists()) {
            ShellUtils.showToast(context, R.string.text_op_failed);
        }
    }
}
