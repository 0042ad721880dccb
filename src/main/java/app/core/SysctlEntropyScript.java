/*
 * Script installer named 99_at_entropy. Its body writes two integers to the kernel's random read
 * and write wakeup thresholds under /proc/sys. A static check, cached after its first call,
 * reports whether the kernel.random.poolsize sysctl reads as non-zero.
 */
package app.core;

import android.content.Context;

public final class SysctlEntropyScript extends ScriptInstaller {
    
    /**
     * Stays null until the first check and then holds its outcome for the life of the process.
     */
    public static Boolean result = null;
    
    @Override
    public final String scriptName() {
        return "99_at_entropy";
    }

    @Override
    public final String buildScript(Object thresholds) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("#!/system/bin/sh\n");
        // Only a two-element Integer array adds the echo lines; null or any other length yields
        // just the shell header.
        if (thresholds != null && ((Integer[])thresholds).length == 2) {
            // The dotted sysctl key becomes a path, so kernel.random.read_wakeup_threshold is
            // written at /proc/sys/kernel/random/read_wakeup_threshold.
            stringBuilder.append("echo ").append(((Integer[])thresholds)[0]).append(" > /proc/sys/").append("kernel.random.read_wakeup_threshold".replaceAll("\\.", "/")).append("\n");
            stringBuilder.append("echo ").append(((Integer[])thresholds)[1]).append(" > /proc/sys/").append("kernel.random.write_wakeup_threshold".replaceAll("\\.", "/"));
        }
        return stringBuilder.toString();
    }

    public static boolean isPoolSizeSupported(final Context context) {
        if (result != null) {
            return result;
        }
        new SysctlEntropyScript(context, 1);
        boolean val = PreferenceUtils.getSysctlValue("kernel.random.poolsize") != 0;
        result = val;
        return val;
    }
    

    public SysctlEntropyScript(Context context, int variant) {
        super(context, variant);
    }
}
