package lib3c;

import android.content.Context;

import app.core.RootShell2;
import app.core.VersionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The app's root gateway: runs commands through a su shell, reads and writes kernel files and
 * sysctl keys, and holds the app context for code that has none of its own.
 */
public final class lib3c_root {
    public static final String tag = "3c.lib";
    public static boolean rootAvailable = false;
    /**
     * No pseudo-root is provided: root comes only from su.
     */
    public static boolean pseudoRootActive = false;
    /**
     * The identity reported by the su shell once root was detected.
     */
    public static String rootInfo = null;
    public static String shellPath = null;
    public static Context appContext = null;

    public static void initAppContext(Context context) {
        // The application context outlives any activity passed in; the given context is kept only
        // when there is none.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * The app ships no native root helper library, so commands always go through the su shell.
     */
    public static boolean isLibraryOk() {
        return false;
    }

    /**
     * Opens the su shell if needed and reports whether it accepts commands.
     */
    public static boolean checkRoot() {
        // Once root is known, later calls return at once without starting a shell.
        if (!rootAvailable) {
            shellPath = VersionUtils.findBinary("su");
            ArrayList<String> identity = runAsRoot("id");
            // The first line of the id output is kept as the root identity.
            if (rootAvailable && identity.size() != 0) {
                rootInfo = identity.get(0);
            }
        }
        return rootAvailable;
    }

    /**
     * Runs a command in the su shell; the output lines are returned, none when root is refused.
     */
    public static ArrayList<String> runAsRoot(String command) {
        // At most 15 seconds.
        return runScript(15000, command, true);
    }

    /**
     * Runs a command in the su shell or in a plain shell, waiting at most timeout ms.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<String> runScript(int timeout, String command, boolean asRoot) {
        RootShell2 shell = new RootShell2(command, asRoot);
        // without the helper library the shell itself runs the command
        shell.broken = true;
        // Copied into a new list, so callers may change it.
        return new ArrayList<String>(shell.executeWithTimeout(timeout).output);
    }

    public static boolean pathExists(String path) {
        if (new File(path).exists()) {
            return true;
        }
        // Without root, a path the app cannot see counts as missing.
        return rootAvailable && runAsRoot("[ -e " + quote(path) + " ] && echo 1").contains("1");
    }

    /**
     * Writes text to a file, as root or with the app's own rights; true when the write went
     * through.
     */
    public static boolean echoToFile(String text, String path, boolean asRoot) {
        if (!asRoot) {
            try (FileWriter writer = new FileWriter(path)) {
                writer.write(text);
                return true;
            } catch (IOException e) {
                // A failed plain write is retried as root when root is available.
                if (!rootAvailable) return false;
            }
        }
        // echo 0 runs only when the redirect worked, so a 0 line marks success.
        return runAsRoot("echo " + quote(text) + " > " + quote(path) + " && echo 0").contains("0");
    }

    public static boolean chmodPath(boolean asRoot, boolean recursive, String mode, String path) {
        ArrayList<String> output = runScript(15000, "chmod " + (recursive ? "-R " : "") + mode + " " + quote(path) + " && echo 0", asRoot);
        return output.contains("0");
    }

    /**
     * The lines of a file, or null when it does not exist.
     */
    public static ArrayList<String> catFile(String path, boolean asRoot) {
        // The 1 marker tells a missing file from an empty one: null when missing, an empty list
        // when empty.
        ArrayList<String> output = runScript(15000, "[ -e " + quote(path) + " ] && echo 1 && cat " + quote(path), asRoot);
        if (output.isEmpty() || !output.get(0).equals("1")) {
            return null;
        }
        output.remove(0);
        return output;
    }

    public static void removeAsRoot(String path) {
        runAsRoot("rm -rf " + quote(path));
    }

    public static void copyFile(String source, String target) {
        runAsRoot("cat " + quote(source) + " > " + quote(target));
    }

    /**
     * Remounts the file system holding the path read-write or read-only.
     */
    public static void remountFs(String path, boolean writable) {
        // The root file system is used when no mount entry matches.
        String mountPoint = "/";
        for (String line : runAsRoot("cat /proc/mounts")) {
            String[] fields = line.split(" ");
            // The longest mount point that is the path or a parent of it: "/system" matches
            // "/system/bin" but not "/systemx".
            if (fields.length > 1 && (path.equals(fields[1]) || path.startsWith(fields[1].endsWith("/") ? fields[1] : fields[1] + "/"))
                    && fields[1].length() > mountPoint.length()) {
                mountPoint = fields[1];
            }
        }
        runAsRoot("mount -o remount," + (writable ? "rw " : "ro ") + quote(mountPoint));
    }

    /**
     * The /proc/sys file of a sysctl key: "vm.swappiness" is /proc/sys/vm/swappiness.
     */
    public static String sysctlPath(String key) {
        // trim drops spaces around the key.
        return "/proc/sys/" + key.trim().replace('.', '/');
    }

    /**
     * Reads one key as "key = value" lines.
     */
    public static ArrayList<String> readSysctl(String key) {
        ArrayList<String> lines = catFile(sysctlPath(key), rootAvailable);
        if (lines == null) return null;
        ArrayList<String> values = new ArrayList<>();
        // A multi-line value is joined with spaces onto one line.
        values.add(key.trim() + " = " + String.join(" ", lines).trim());
        return values;
    }

    /**
     * Writes one key as root; the value read back is returned, or null when it cannot be read.
     */
    public static ArrayList<String> writeSysctl(String key, String value) {
        // Read back because the kernel may refuse or adjust the value.
        runAsRoot("echo " + quote(value.trim()) + " > " + quote(sysctlPath(key)));
        return readSysctl(key);
    }

    /**
     * Every key under /proc/sys whose name starts with the prefix (all when null), as
     * "key = value" lines.
     */
    public static ArrayList<String> getSysctlValues(String prefix) {
        String folder = prefix == null ? "/proc/sys" : sysctlPath(prefix);
        ArrayList<String> values = new ArrayList<>();
        // One "path=value" line per file, with newlines and tabs turned to spaces; an unreadable
        // file gives an empty value. At most 60 seconds.
        for (String line : runScript(60000, "find " + quote(folder) + " -type f | while read f; do v=$(cat \"$f\" 2>/dev/null | tr '\\n\\t' '  ') && echo \"$f=$v\"; done", rootAvailable)) {
            int equals = line.indexOf('=');
            if (line.startsWith("/proc/sys/") && equals != -1) {
                // 10 is the length of "/proc/sys/": "/proc/sys/vm/swappiness=60" becomes
                // "vm.swappiness = 60".
                values.add(line.substring(10, equals).replace('/', '.') + " = " + line.substring(equals + 1).trim());
            }
        }
        return values;
    }

    /**
     * The disk usage of each path in KB, 0 for a path that cannot be measured.
     */
    public static long[] getDiskUsage(String[] paths) {
        long[] sizes = new long[paths.length];
        for (int i = 0; i < paths.length; i++) {
            ArrayList<String> output = runScript(60000, "du -sk " + quote(paths[i]) + " 2>/dev/null", rootAvailable);
            if (!output.isEmpty()) {
                try {
                    // du prints the size before the path, so the first field is the KB count;
                    // output that does not parse leaves 0.
                    sizes[i] = Long.parseLong(output.get(0).split("\\s+")[0]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return sizes;
    }

    public static void killProcess(int pid) {
        runAsRoot("kill -9 " + pid);
    }

    public static void killProcessByName(String name) {
        // force-stop for an app package; pkill -f runs only when it fails and matches the full
        // command line.
        runAsRoot("am force-stop " + quote(name) + " || pkill -f " + quote(name));
    }

    /**
     * Quotes a value for the shell.
     */
    public static String quote(String value) {
        // Each ' becomes '\'' to end the quote, add a literal quote and reopen: it's becomes
        // 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'";
    }
}
