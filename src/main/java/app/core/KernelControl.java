/*
 * Writes and reads values in a set of kernel files named by a subclass. The first path in getPaths
 * that exists sets startIndex, and that result is cached per script name for all instances. Values
 * from startIndex onward are written directly by applyValues, or written into a shell script by
 * buildScript. getValue and getValues read the files back, and writeGammaFile saves the current
 * values under the app's data folder. Each writer and reader checks that a path exists before
 * touching it.
 */
package app.core;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

import lib3c.lib3c_root;

public abstract class KernelControl extends ScriptInstaller {
    /**
     * -1 means not probed yet, -2 means probed with no path found, and 0 or more is the index of
     * the first existing path.
     */
    public int startIndex = -1;
    /**
     * Static and keyed by scriptName(), so once a name has been probed, later instances reuse the
     * result without touching the filesystem.
     */
    public static final HashMap cache = new HashMap();

    public abstract String[] getPaths();

    public KernelControl(Context context) {
        super(context, 1);
        initStartIndex();
    }

    /**
     * For a subclass whose mode picks the paths and the script name: the constructor above named
     * the script and probed before the mode was set, so both are done again.
     */
    public final void initForMode() {
        scriptName = scriptDirectory() + scriptName();
        // Resetting to -1 lets initStartIndex probe again, but a cached entry for the new script
        // name still wins over probing.
        startIndex = -1;
        initStartIndex();
    }

    public abstract boolean isSingleFile();

    /** @noinspection ImplicitArrayToString*/
    @Override
    public String buildScript(Object input) {
        StringBuilder script = new StringBuilder();
        String newline = "\n";
        // No path was found, so the script is empty.
        if (startIndex < 0) {
            return "";
        }
        script.append("#!/system/bin/sh");
        script.append(newline);
        String rootInfo = lib3c_root.rootInfo;
        String[] paths = this.getPaths();
        // Element i is written to path i, starting at startIndex and stopping at the shorter
        // length, and null elements are skipped. For example, with 4 paths, startIndex 1 and 3
        // values, only indexes 1 and 2 are written.
        if (input instanceof Object[]) {
            Object[] values = (Object[]) input;
            int min = Math.min(values.length, paths.length);
            for (int i = startIndex; i < min; i++) {
                Object element = values[i];
                if (element != null) {
                    String value = element instanceof String ? (String) element : element.toString();
                    if (lib3c_root.pathExists(paths[i])) {
                        script.append("chmod 666 ");
                        // Each existing path gets a chmod 666 line, then a line of the form echo
                        // "value" > path.
                        TextUtils2.appendAll(script, paths[i], "\necho \"", value, "\" > ");
                        script.append(paths[i]);
                        script.append(newline);
                    }
                }
            }
        } else if (input != null) {
            if (!(input instanceof String)) {
                input = input.toString();
            }
            // In single-file mode one value goes only to the first existing path; otherwise it
            // goes to every existing path from startIndex on.
            if (isSingleFile()) {
                if (lib3c_root.pathExists(paths[startIndex])) {
                    script.append("chmod 666 ");
                    script.append(paths[startIndex]);
                    script.append(newline);
                    script.append("echo \"");
                    script.append(input);
                    script.append("\" > ");
                    script.append(paths[startIndex]);
                    script.append(newline);
                }
            } else {
                int length = paths.length;
                for (int i = startIndex; i < length; i++) {
                    if (lib3c_root.pathExists(paths[i])) {
                        script.append("chmod 666 ");
                        script.append(paths[i]);
                        script.append(newline);
                        script.append("echo \"");
                        script.append(input);
                        script.append("\" > ");
                        script.append(paths[i]);
                        script.append(newline);
                    }
                }
            }
        }
        return script.toString();
    }

    /**
     * Keeps the current values as a file of the app's data folder; entryName is its path there
     * (gammas/NAME for a gamma preset, sounds/NAME for saved sound gains).
     */
    public final boolean writeGammaFile(String entryName, boolean test) {
        // As in applyValues, nothing is done when no path exists.
        if (startIndex < 0) return false;
        // For an entry of gammas/NAME the file is DATA/gammas/NAME, where DATA is the app's data
        // path.
        String fileName = AppUtils.getDataPath(appContext) + "/" + entryName;
        String[] values = getValues();
        // An existing file is kept unless test is set, and false is returned in that case.
        if ((!new File(fileName).exists()) || test) {
            new File(fileName).getParentFile().mkdirs();
            StringBuilder gammaBuilder = new StringBuilder();
            int length = values.length;
            for (int i = startIndex; i < length; i++) {
                // Entries before startIndex are left out, so the first line of the file is the
                // value of the first existing path.
                gammaBuilder.append(values[i]).append("\n");
            }
            lib3c_root.echoToFile(gammaBuilder.toString(), fileName, true);
            lib3c_root.chmodPath(true, false, "666", fileName);
            return true;
        }
        return false;
    }

    /**
     * Picks values and paths the same way as buildScript, but writes each file at once, with chmod
     * 666 first, instead of building a script.
     */
    public void applyValues(Object value) {
        if (startIndex < 0) return;
        String output;
        String[] paths = getPaths();
        if (value instanceof Object[]) {
            Object[] arr = (Object[])value;
            int length = Math.min(arr.length, paths.length);
            for (int i = startIndex; i < length; i++) {
                Object e = arr[i];
                if (e == null) continue;
                String elementValue = e instanceof String ? (String) e : e.toString();
                if (lib3c_root.pathExists(paths[i])) {
                    lib3c_root.chmodPath(true, false, "666", paths[i]);
                    lib3c_root.echoToFile(elementValue, paths[i], false);
                }
            }
        } else if (value != null) {
            output = value instanceof String ? (String) value : value.toString();
            if (isSingleFile()) {
                if (lib3c_root.pathExists(paths[startIndex])) {
                    lib3c_root.chmodPath(true, false, "666", paths[startIndex]);
                    lib3c_root.echoToFile(output, paths[startIndex], false);
                }
            } else {
                int length = paths.length;
                for (int i = startIndex; i < length; i++) {
                    if (lib3c_root.pathExists(paths[i])) {
                        lib3c_root.chmodPath(true, false, "666", paths[i]);
                        lib3c_root.echoToFile(output, paths[i], false);
                    }
                }
            }
        }
    }

    public int getValueAsInt() {
        try  {
            // Any failure gives 0, including the null value returned when no path exists.
            return Integer.parseInt(getValue());
        }
        catch (Exception e) {
            return 0;
        }
    }

    /** @noinspection ImplicitArrayToString*/
    public final Integer[] getValuesAsIntegers() {
        String[] paths = getPaths();
        // Entries whose path is absent stay null, so the array always has the same length as
        // getPaths.
        Integer[] values = new Integer[paths.length];
        for (int i = 0; i<values.length; i++) {
            if (lib3c_root.pathExists(paths[i])) {
                values[i] = ShellUtils.readInt(paths[i]);
            }
        }
        return values;
    }

    public String getValue() {
        return
                startIndex < 0 ? null :
                                        ShellUtils.readString(getPaths()[startIndex]);
    }

    public String[] getValues() {
        String[] paths = getPaths();
        String[] values = new String[paths.length];
        for (int i = 0; i<values.length; i++) {
            if (lib3c_root.pathExists(paths[i])) {
                values[i] = ShellUtils.readString(paths[i]);
            }
        }
        return values;
    }

    public final boolean initStartIndex() {
        // A cached result for this script name skips probing, and a cached -2 makes the method
        // return false.
        Integer value = (Integer)cache.get(scriptName());
        if (value != null) {
            startIndex = value;
            return startIndex != -2;
        }

        // Only the unprobed state triggers a probe of each path in order.
        if (startIndex == -1) {
            String[] paths = getPaths();
            for (int i=0; i<paths.length; i++) {
                if (lib3c_root.pathExists(paths[i])) {
                    startIndex = i;
                    break;
                }
            }
            if (startIndex == -1) {
                // Stored as -2 so that later calls and other instances skip the probe.
                startIndex = -2;
            }
            cache.put(scriptName(), startIndex);
        }
        return startIndex != -2;
    }

    /**
     * Unlike applyValues, starts at index 0 whatever startIndex holds and needs no probe result;
     * missing paths and null values are skipped.
     */
    public final void applyArray(Object[] values) {
        String[] paths = getPaths();
        int len = Math.min(paths.length, values.length);
        for (int i = 0; i<len; i++) {
            if (lib3c_root.pathExists(paths[i])) {
                if (values[i] == null) continue;
                String value = values[i] instanceof String ? (String)values[i] : values[i].toString();
                lib3c_root.chmodPath(true, false, "666", paths[i]);
                lib3c_root.echoToFile(value, paths[i], false);
            }
        }
    }
}
