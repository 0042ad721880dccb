/*
 * Runs a shell command as root or as a plain user and collects its output lines into output. Open
 * RootShell instances are cached in shellCache under keys such as "main_su" or "spare_sh". The
 * constructor reuses the main shell when it is idle, the spare when main is busy, and opens a new
 * one otherwise. executeWithTimeout first tries lib3c_root.runAsRoot for root commands, then falls
 * back to the cached shell and reopens it if it was closed.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_root;

public final class RootShell2 {
    
    /**
     * Shared by every instance; reads and writes synchronize on the map itself.
     */
    public static final HashMap shellCache = new HashMap();
    public RootShell              shell    = null;
    public final boolean          useSu;
    public       String           command  = null;
    public final ArrayList        output   = new ArrayList();
    public boolean                broken   = false;
    /**
     * Counts root-shell open attempts across all instances, reset only by a successful open; once
     * five have failed in a row, later calls only log a warning.
     */
    public static int             loadAttempts = 0;

    public final synchronized void loadShell(String slot, boolean su, boolean useCache) {
        shell = new RootShell();
        // When the native library is usable, the shell only records its slot and root is checked
        // through the library; in this branch the shell is neither opened nor cached.
        if (useCache && !broken) {
            if (su && lib3c_root.isLibraryOk()) {
                shell.slot = slot;
                lib3c_root.rootAvailable = lib3c_root.checkRoot();
                return;
            }
        }
        if (su) {
            if (loadAttempts++ < 5) {
                Log.w("3c.lib", "Loading SU shell - " + this);
                lib3c_root.rootAvailable = shell.open(slot, true);
                if (shell.isOpen())
                    loadAttempts = 0;
            }
            else {
                Log.w("3c.lib", "Max attempt to load SU shell reached - ");
            }
        }
        else {
            shell.open(slot, false);
        }
        // For example, slot "spare" with su true gives the key "spare_su".
        String key = slot + "_" + (su ? "su" : "sh");
        synchronized (shellCache) {
            shellCache.put(key, shell);
        }
    }
    
    public final RootShell2 executeWithTimeout(int timeout) {
        if (!broken && useSu) {
            ArrayList ret = lib3c_root.runAsRoot(command);
            if (ret != null) {
                //noinspection unchecked
                output.addAll(ret);
                this.command = null;
                return this;
            }
        }
        ArrayList ret;
        synchronized (shell) {
            ret = new ArrayList();
            try {
                // A trailing newline is appended so the shell receives a complete line; an empty
                // command is left as it is.
                if (command.length() > 0 && command.charAt(command.length()-1) != '\n') {
                    command = command + '\n';
                }
    
                if (!shell.isOpen()) {
                    loadShell(shell.slot, useSu, false);
                }
    
                if (shell.isOpen()) {
                    shell.execute(timeout, command, ret);
                }
                command = null;
                if (ret.size() != 0) {
                    synchronized (output) {
                        //noinspection unchecked
                        output.addAll(ret);
                    }
                }

                return this;
            }
            catch (Exception e) {
                // For a command containing "3c.jar" that already produced output, that partial
                // output is kept instead of logging; in every case the shell is closed and a
                // failure line is appended.
                if (command == null || !command.contains("3c.jar") || ret.size() == 0)
                    Log.e("3c.lib", "Failed to run command (" + useSu + ")", e);
                else
                    //noinspection unchecked
                    output.addAll(ret);
                shell.close();
                //noinspection unchecked
                output.add("Failed to run command");
            }
            command = null;
        }
        return this;
    }

    public final void execute() {
        executeWithTimeout(15000);
    }
    
    public RootShell2(String command) {
        // Root use defaults to whether lib3c_root last reported root as available.
        this(command, lib3c_root.rootAvailable);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public RootShell2(String command, boolean su) {
        this.command = command;
        useSu = su;
        String key = "main_" + (su ? "su" : "sh");
        synchronized (shellCache) {
            shell = (RootShell) shellCache.get(key);
            if (shell == null || !shell.isOpen()) {
                loadShell("main", su, true);
            }
            else if (shell.busy) {
                shell = (RootShell) shellCache.get("spare_" + (su ? "su" : "sh"));
                if (shell == null || !shell.isOpen())
                    loadShell("spare", su, true);
            }
        }
    }
}
