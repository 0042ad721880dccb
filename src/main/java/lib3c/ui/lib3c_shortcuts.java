/*
 * Declares the shortcuts this app offers and decides whether each one can be used on the current
 * device. getAllShortcuts returns a fresh array on every call: seven external shortcuts built from
 * package/activity strings, a CPU Manager entry filled in field by field, and in-app shortcuts
 * into at_tweaks or the settings screen. Each in-app entry carries a bit mask of requirements.
 * isRequirementFullfilled tests that mask against root access and the OOM, gamma and sound
 * controls. The getShortcutFor* methods map callers to one of these IDs.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.ConstantsHolder;
import app.core.GammaControl;
import app.core.LowMemoryKillerControl;
import app.core.ShortcutInfo2;
import app.core.ShortcutProvider;
import app.core.SoundControl;

import ccc71.kt.R;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.lib3c_root;
import lib3c.ui.settings.lib3c_ui_settings;

@SuppressWarnings("SameReturnValue")
public class lib3c_shortcuts implements ShortcutProvider {
    /**
     * Shortcut IDs. SHORTCUT_CPU is the same value, 7, as SHORTCUT_EXTERNAL_CPU, so it points to
     * the external CPU Manager entry.
     */
    private static final int SHORTCUT_MAIN = 0;
    private static final int SHORTCUT_SETTINGS = 1;

    private static final int SHORTCUT_EXTERNAL_TR = 2;
    private static final int SHORTCUT_EXTERNAL_TE = 3;
    private static final int SHORTCUT_EXTERNAL_LR = 4;
    private static final int SHORTCUT_EXTERNAL_TM = 5;
    private static final int SHORTCUT_EXTERNAL_SB = 6;
    private static final int SHORTCUT_EXTERNAL_CPU = 7;

    private static final int SHORTCUT_EXTERNAL_BM = 9;
    private static final int SHORTCUT_EXTERNAL_BMP = 10;
    private static final int SHORTCUT_EXTERNAL_BS = 11;

    private static final int SHORTCUT_SD = 22;
    private static final int SHORTCUT_MEM = 20;
    private static final int SHORTCUT_CPU = SHORTCUT_EXTERNAL_CPU;
    private static final int SHORTCUT_ENTROPY = 50;
    private static final int SHORTCUT_GAMMA = 65;
    private static final int SHORTCUT_MISC = 53;
    private static final int SHORTCUT_SOUND = 88;

    /**
     * Each requirement is a single bit, so flags can be OR'd together: 128|64 = 192 for gamma.
     * REQUIRES_UNAVAILABLE is -1, which has every bit set, so it is caught by an equality test
     * before any bit test.
     */
    private static final int REQUIRES_UNAVAILABLE = -1;
    private static final int REQUIRES_NOTHING = 0;
    private static final int REQUIRES_ROOT = 128;
    private static final int REQUIRES_OOM = 1024;
    private static final int REQUIRES_GAMMA = 64;
    private static final int REQUIRES_SOUND = 256;


    @Override
    public Intent getIntentForResult(Context context, ShortcutInfo2 info, int result, Intent produce, int id, int extra) {
        // Always returns null.
        return null;
    }

    @Override
    public boolean startActivityForShortcut(Activity activity, ShortcutInfo2 info, Intent intent) {
        // Always returns false.
        return false;
    }

    @Override
    public ShortcutInfo2[] getAllShortcuts() {
        // Built field by field instead of through a constructor, because it needs kind = 1 and a
        // null activityClass, which the two-argument form is not shown to set.
        ShortcutInfo2 cpuManager = new ShortcutInfo2();
        cpuManager.builtIn = false;
        cpuManager.external = true;
        cpuManager.id = SHORTCUT_EXTERNAL_CPU;
        // The activity is named as "package/fully.qualified.Class", with the package taken from
        // ConstantsHolder.
        cpuManager.activityName = ConstantsHolder.cpuManagerPackage + "/lib3c.app.cpu_manager.activities.cpu_tabs";
        cpuManager.kind = 1;
        cpuManager.title = "CPU Manager";
        cpuManager.activityClass = null;
        // The two entries with a true first argument are the main and settings shortcuts. The
        // others pass a "ccc71.at.tweak_id" extra key with a value naming the tweak page. The OOM
        // entry uses SHORTCUT_MEM+1 = 21, and the sysctl entry uses the literal 24.
        return new ShortcutInfo2[] {
            new ShortcutInfo2(SHORTCUT_EXTERNAL_TM, ConstantsHolder.taskManagerPackage + "/lib3c.app.task_manager.activities.task_manager"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_TR, ConstantsHolder.taskRecorderPackage + "/lib3c.app.task_recorder.activities.recordings_list"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_BM, ConstantsHolder.batteryPackage + "/ccc71.at.activities.battery.at_batt_tabs"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_BS, ConstantsHolder.batteryStatsPackage + "/ccc71.bs.bs_activity"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_SB, ConstantsHolder.sbPackage + "/ccc71.sb.activities.main"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_TE, ConstantsHolder.terminalPackage + "/lib3c.app.terminal.activities.terminal"),
            new ShortcutInfo2(SHORTCUT_EXTERNAL_LR, ConstantsHolder.logReaderPackage + "/lib3c.app.log_reader.logreader"),
            cpuManager,
            new ShortcutInfo2(true, SHORTCUT_MAIN, at_tweaks.class, R.mipmap.ic_launcher, null, null, REQUIRES_NOTHING, R.string.app_name, R.string.app_name, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(false, 24, at_tweaks.class, R.drawable.shortcut_sysctl, "ccc71.at.tweak_id", "sysctl", REQUIRES_NOTHING, R.string.text_shortcut_open_sysctl, R.string.text_open_sysctl, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(false, SHORTCUT_ENTROPY, at_tweaks.class, R.drawable.shortcut_sysctl, "ccc71.at.tweak_id", "entropy", REQUIRES_NOTHING, R.string.text_shortcut_open_entropy, R.string.text_open_entropy, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(false, SHORTCUT_SD, at_tweaks.class, R.drawable.shortcut_microsd, "ccc71.at.tweak_id", "sd", REQUIRES_NOTHING, R.string.text_shortcut_open_sd, R.string.text_open_sd, R.drawable.device_access_sd_storage, R.drawable.device_access_sd_storage_light),
            new ShortcutInfo2(false, SHORTCUT_MEM, at_tweaks.class, R.drawable.shortcut_mem, "ccc71.at.tweak_id", "mem", REQUIRES_NOTHING, R.string.text_shortcut_open_memory, R.string.text_open_memory, R.drawable.holo_memory, R.drawable.holo_memory_light),
            new ShortcutInfo2(false, SHORTCUT_MEM+1, at_tweaks.class, R.drawable.shortcut_mem_tweak, "ccc71.at.tweak_id", "oom", REQUIRES_OOM, R.string.text_shortcut_open_oom, R.string.text_open_oom, R.drawable.holo_memory, R.drawable.holo_memory_light),
            new ShortcutInfo2(false, SHORTCUT_MISC, at_tweaks.class, R.drawable.shortcut_tweaks, "ccc71.at.tweak_id", "misc", REQUIRES_ROOT, R.string.text_shortcut_open_misc, R.string.text_open_misc, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(false, SHORTCUT_GAMMA, at_tweaks.class, R.drawable.shortcut_gamma, "ccc71.at.tweak_id", "gamma", REQUIRES_ROOT | REQUIRES_GAMMA, R.string.text_gamma, R.string.text_gamma_full, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(false, SHORTCUT_SOUND, at_tweaks.class, R.drawable.shortcut_sound, "ccc71.at.tweak_id", "sound", REQUIRES_ROOT | REQUIRES_SOUND, R.string.text_sound, R.string.text_sound, R.drawable.holo_kernel, R.drawable.holo_kernel_light),
            new ShortcutInfo2(true, SHORTCUT_SETTINGS, lib3c_ui_settings.class, R.drawable.shortcut_settings, null, null, REQUIRES_NOTHING, R.string.menu_settings, R.string.menu_settings, R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
        };
    }

    /**
     * The analyzer, scheduler, apps, main and firewall getters all return SHORTCUT_MAIN (0).
     */
    public int getShortcutForAnalyzer() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForScheduler() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForApps() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForMain() {
        return SHORTCUT_MAIN;
    }

    public int getShortcutForTweaksSD() {
        return SHORTCUT_SD;
    }

    public int getShortcutForTweaksMEM() {
        return SHORTCUT_MEM;
    }

    public int getShortcutForFirewall() {
        return SHORTCUT_MAIN;
    }

    /**
     * Returns 7, which selects the external CPU Manager entry rather than an at_tweaks page.
     */
    public int getShortcutForCPU() {
        return SHORTCUT_CPU;
    }

    @Override
    public boolean isRequirementFullfilled(Context context, ShortcutInfo2 info) {
        // Checked by equality first, because -1 would pass every bit test below.
        if (info.requirements == REQUIRES_UNAVAILABLE)
            return false;
        // Each flag is tested in turn, and the method returns false at the first one that fails,
        // so later controls are never built. For example, the misc entry (128) needs only a
        // successful root check.
        if ((info.requirements & REQUIRES_ROOT) == REQUIRES_ROOT) {
            if (!lib3c_root.checkRoot())
                return false;
        }
        if ((info.requirements & REQUIRES_OOM) == REQUIRES_OOM) {
            LowMemoryKillerControl lmk = new LowMemoryKillerControl(context);
            if (!lmk.checkSupported())
                return false;
        }
        if ((info.requirements & REQUIRES_GAMMA) == REQUIRES_GAMMA) {
            if (!new GammaControl(context).initStartIndex())
                return false;
        }
        if ((info.requirements & REQUIRES_SOUND) == REQUIRES_SOUND) {
            // The sound check comes last, so its result is returned directly. For the sound entry,
            // 128|256 = 384: root is checked, the OOM (1024) and gamma (64) bits are clear, and
            // SoundControl's result decides.
            return new SoundControl(context).initStartIndex();
        }
        return true;
    }
}
