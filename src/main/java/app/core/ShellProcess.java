package app.core;

import android.util.Log;

/**
 * A running shell process with its three streams, as RootShell opens it.
 */
public final class ShellProcess {
    public Object nativeProcess;
    public final Object stdin;
    public final Object stdout;
    public final Object stderr;

    public ShellProcess(Process process) {
        nativeProcess = process;
        stdin = process.getOutputStream();
        stdout = process.getInputStream();
        stderr = process.getErrorStream();
    }

    public final void destroy() {
        Process process = (Process) nativeProcess;
        if (process != null) {
            try {
                process.getOutputStream().close();
            } catch (Exception e) {
                Log.w("3c.lib", "Failed to close shell input", e);
            }
            process.destroy();
            nativeProcess = null;
        }
    }
}
