/*
 * Drives one kernel tweak exposed through sysfs, choosing by mode the candidate file paths and the
 * script name. The modes are 0 charging limit, 1 double-tap wake, 2 fast charge, 3 fsync, 4
 * intelli-plug and 5 sweep-to-sleep, with any other value meaning sweep-to-wake. Reading and
 * writing go through the KernelControl base. Only fsync translates values, using the inherited
 * startIndex: 0 means Y/N, any other value means 1/0, and a negative value means no script is
 * built.
 */
package app.core;

import android.content.Context;

import java.util.Locale;

public final class SysfsTweak extends KernelControl {

    // 2
    public final static String[] fastChargePaths = {
            "/sys/devices/platform/htc_battery/fast_charge",
            "/sys/kernel/fast_charge/force_fast_charge"
    };

    // any other mode
    public final static String[] sweepWakePaths = {
            "/sys/android_touch/sweep2wake",
            "/sys/devices/virtual/misc/touchwake/enabled",
            "/sys/android_key/sweep2wake"
    };

    // 1
    public final static String[] doubleTapPaths = {
            "/sys/android_touch/doubletap2wake",
            "/sys/android_key/doubletap2wake"
    };

    // 3
    public final static String[] fsyncPaths = {
            "/sys/module/sync/parameters/fsync_enabled",
            "/sys/kernel/dyn_fsync/Dyn_fsync_active",
            "/sys/devices/virtual/misc/fsynccontrol/fsync_enabled",
            "/sys/class/misc/fsynccontrol/fsync_enabled"
    };

    // 4
    public final static String[] intelliPlugPaths = {
            "/sys/module/intelli_plug/parameters/intelli_plug_active"
    };

    // 5
    public final static String[] sweepSleepPaths = {
            "/sys/android_touch/sweep2sleep",
            "/sys/android_key/sweep2sleep"
    };

    // 0
    public final static String[] chargingLimitPaths = {
            "/sys/class/misc/battery/batterylifeextender/charging_limit",
            "/sys/devices/virtual/misc/batterylifeextender/charging_limit",
            "/sys/class/misc/batterylifeextender/charging_limit",
    };

    /**
     * Selects the tweak. It is fixed at construction because the paths, script name and value
     * handling all derive from it.
     */
    public final int mode;

    public SysfsTweak(Context context, int mode) {
        super(context);
        this.mode = mode;
        // mode is assigned before initForMode, so any override reached from there sees the right
        // tweak, since all of them switch on mode.
        initForMode();
    }

    @Override
    public final boolean isSingleFile() {
        return true;
    }

    @Override
    public final String scriptName() {
        // Script names follow the same mode numbering as getPaths, and unknown modes fall to the
        // sweep-to-wake script.
        switch (this.mode)
        {
            case 0:
                return "99_at_blx";

            case 1:
                return "99_at_doubletap";

            case 2:
                return "99_at_fastcharge";

            case 3:
                return "99_at_fsync";

            case 4:
                return "99_at_intelliplug";

            case 5:
                return "99_at_sweep_sleep";

            default:
                return "99_at_sweep";

        }
    }

    @Override
    public void applyValues(Object value) {
        switch (mode) {
            case 3:
                // For fsync the value must be a Boolean, or the cast throws. For example, true
                // with startIndex 0 writes Y, and false with startIndex 1 writes 0.
                if ((Boolean) value) {
                    super.applyValues(startIndex != 0 ? "1" : "Y");
                }
                else {
                    super.applyValues(startIndex != 0 ? "0" : "N");
                }
                return;

            default:
                super.applyValues(value);
        }
    }

    @Override
    public String buildScript(Object value) {
        switch (mode) {
            case 3:
                // A negative startIndex gives an empty fsync script. An Integer counts non-zero as
                // on (2 with startIndex 1 gives the script for 1), a Boolean maps directly, and
                // any other type also yields an empty script.
                if (startIndex >= 0) {
                    if (value instanceof Integer) {
                        return ((Integer) value).intValue() != 0 ? super.buildScript(startIndex != 0 ? "1" : "Y") : super.buildScript(startIndex != 0 ? "0" : "N");
                    }
                    if (value instanceof Boolean) {
                        return (Boolean) value ? super.buildScript(startIndex != 0 ? "1" : "Y") : super.buildScript(startIndex != 0 ? "0" : "N");
                    }
                }
                return "";

            default:
                return super.buildScript(value);
        }
    }

    @Override
    public final String[] getPaths() {
        switch (mode) {
            case 0:
                return chargingLimitPaths;

            case 1:
                return doubleTapPaths;

            case 2:
                return fastChargePaths;

            case 3:
                return fsyncPaths;

            case 4:
                return intelliPlugPaths;

            case 5:
                return sweepSleepPaths;

            default:
                return sweepWakePaths;
        }
    }

    /**
     * Every mode but fsync counts only the exact string 1 as enabled, so Y or 2 reads as disabled.
     */
    public boolean isEnabled() {
        switch (mode) {
            case 2:
                final String fchvalue = getValue();
                return fchvalue != null && fchvalue.equals("1");

            case 3:
                // fsync is either Y/N or 1/0
                if (startIndex >= 0) {
                    final String fsyncvalue = getValue();
                    // y is matched case-insensitively, so Y, y and 1 all mean enabled.
                    return fsyncvalue != null && (fsyncvalue.toLowerCase(Locale.US).equals("y") || fsyncvalue.equals("1"));
                }
                return false;

            default:
                final String value = getValue();
                return value != null && value.equals("1");
        }
    }

    @Override
    public int getValueAsInt() {
        switch (mode) {
            case 3:
                // fsync is either Y/N or 1/0
                final String fsyncvalue = getValue();
                // Unlike isEnabled, this reads the fsync value even when startIndex is negative.
                // It maps y, Y and 1 to 1 and everything else, including null, to 0.
                return fsyncvalue != null && (fsyncvalue.toLowerCase(Locale.US).equals("y") || fsyncvalue.equals("1")) ? 1 : 0;

            default:
                return super.getValueAsInt();
        }
    }
}
