package app.core;

import android.content.Context;

import java.io.File;

/**
 * The debug log being recorded for the next support request: the app's logcat written to
 * support/debug.txt in the storage folder until closed.
 */
public final class StateHolder {
    public Process process;

    public StateHolder(Context context) {
        File file = new File(AppUtils.getStoragePath(context) + "/support/debug.txt");
        // The support folder must exist before logcat can create the file in it.
        file.getParentFile().mkdirs();
        try {
            // logcat runs as its own process with timestamps and keeps writing until close
            // destroys it.
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getPath()});
        } catch (Exception e) {
            // On failure process stays null, so close does nothing.
            AppLog.logException(false, e);
        }
    }

    public void close() {
        if (process != null) {
            process.destroy();
            // Cleared so a second close does nothing.
            process = null;
        }
    }
}
