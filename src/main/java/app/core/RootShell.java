package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

public final class RootShell {

    /**
     * Written to the shell while waiting, to make it flush its output.
     */
    public static final byte[] NEWLINE = {'\n'};
    public ShellProcess process;
    public String slot;
    public OutputStream stdin;
    public BufferedReader stdout;
    public BufferedReader stderr;
    public boolean busy;

    /**
     * Close a shell
     */
    public final void close() {
        if (process != null) {
            process.destroy();
            process = null;
        }
        stdin = null;
        stdout = null;
        stderr = null;
    }

    /**
     * Is the shell currently running?
     * @return true if it is
     */
    public final boolean isOpen() {
        return process != null;
    }

    /**
     * Open a shell
     * @param slot the shell's slot ("main" or "spare"), remembered to reopen it
     * @param isRoot true if asking for root privileges.
     * @return true if the shell was successfully opened
     */
    public final synchronized boolean open(String slot, final boolean isRoot) {
        // An open shell is reused and the slot is not recorded.
        if (isOpen())
            return true;

        this.slot = slot;

        // Create the process
        try {
            String binary = isRoot ? "su" : "sh";
            String path = VersionUtils.findBinary(binary);
            if (path == null) {
                Log.w("3c.lib", binary + " binary not found, non-rooted device!");
            } else {

                final Process exec = Runtime.getRuntime().exec(path);
                process = new ShellProcess(exec);
                stdin = (OutputStream) process.stdin;
                if (stdin != null) {
                    // The first process is a probe that only runs exit; its exit code tells
                    // whether the shell accepts commands, for example a su prompt that was denied.
                    stdin.write("exit\n".getBytes());
                    stdin.flush();
                }
                // This flush runs even when stdin is null and would throw, ending in the catch and
                // close.
                stdin.flush();

                // wait for the test shell to exit
                int code;
                final Process nativeProcess = (Process) process.nativeProcess;
                if (nativeProcess != null) {
                    try {
                        code = nativeProcess.waitFor();
                    } catch (Throwable e) {
                        Log.w("3c.lib", "Error waiting for native process to end", e);
                        process.destroy();
                        code = 255;
                    }
                } else {
                    code = 255;
                }

                // Only exit code 0 keeps a shell: the ended probe is released and a fresh
                // process is started for real use. Code 1 means access refused, and anything else,
                // including 255 after a failed wait, is treated as no usable shell.
                switch (code) {
                    case 0:
                        // commands accepted, reopen
                        process.destroy();
                        process = new ShellProcess(Runtime.getRuntime().exec(path));
                        stdin = (OutputStream) process.stdin;
                        stdout = new BufferedReader(
                                new InputStreamReader((InputStream) process.stdout), 2048);
                        stderr = new BufferedReader(
                                new InputStreamReader((InputStream) process.stderr), 128);
                        break;

                    case 1:
                        Log.w("3c.lib", binary + " access refused!");
                        close();
                        process = null;
                        break;

                    default:
                        if (isRoot) {
                            Log.w("3c.lib", "Non-rooted device!");
                        }
                        close();
                        process = null;
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("3c.lib", "Cannot start " + (isRoot ? "root" : "user") + " shell!", e);
            close();
        }
        return isOpen();
    }

    /**
     * Execute a command
     * @param timeout the time in ms until the command gets considered dead
     * @param command command to be executed
     * @param output list with the output of the command
     * @throws IOException exception if the execution fails
     */
    public final synchronized void execute(int timeout, String command, ArrayList<String> output) throws IOException {

        // busy is cleared only on normal return; a time-out or read error leaves it true.
        busy = true;

        if (command != null && stdin != null) {
            stdin.write(command.getBytes());
            stdin.flush();
        }

        if (stdin != null) {
            // The marker line carries the exit status of the command; reading stops at it. The
            // leading newline puts the marker on its own line even when the command output lacks a
            // final newline.
            stdin.write("echo \"\nSU_SHELL_OK:$?\"\n".getBytes());
            stdin.flush();
        }

        if (stdin != null) {
            stdin.flush();
        }

        // A negative timeout uses its absolute value but never throws on expiry; zero waits
        // without limit because time is never reduced.
        int time = timeout;
        if (timeout < 0) {
            time = -timeout;
        }

        // read the output
        String line;
        
        // Output is polled every 100 ms, so a 1000 ms timeout allows about ten empty polls.
        while (time >= 0) {
            if (stdout.ready()) {
                line = stdout.readLine();
                if (line.startsWith("SU_SHELL_OK") && line.length() > "SU_SHELL_OK:".length()) {
                    if (output.size() > 0) {
                        int exitCode = Integer.parseInt(line.substring("SU_SHELL_OK:".length()));
                    }
                    break;
                }
                output.add(line);
            }
            else {
                // kick the process so it flushes stdout
                if (command == null || output.size() != 0) {
                    // The newline is written without a flush.
                    stdin.write(NEWLINE, 0, 1);
                }
                SystemClock.sleep(100);
                if (timeout != 0) {
                    time -= 100;
                }
            }
        }

        // Only a positive timeout throws; the marker was not seen in time and the output list may
        // hold partial lines.
        if (time < 0 && timeout > 0) {
            throw new IOException("Time-out");
        }

        // remove the last line if it is empty
        if (output.size() != 0 && output.get(output.size() - 1).equals("")) {
            output.remove(output.size() - 1);
        }

        // append the error output
        while (stderr.ready()) {
            line = stderr.readLine();
            if (line == null || line.length() == 0)
                continue;
            output.add(line);
        }


        busy = false;
    }

}
