/*
 * Applies kernel tuning profiles and captures their live values. applyProfile walks the fields of
 * a ProfileConfig, skips each field that is null or whose bit is set in the mask, and hands the
 * value to the matching control object. saveLiveProfile builds a new ProfileConfig holding current
 * values, but only for fields that are set in the given profile. That result can later be applied
 * to restore what a profile changed. The other provider hooks are empty.
 */
package lib3c.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.GammaControl;
import app.core.IoTuning;
import app.core.KernelControl;
import app.core.LowMemoryKillerControl;
import app.core.PreferenceUtils;
import app.core.ProfileConfig;
import app.core.ProfileProvider;
import app.core.SoundControl;
import app.core.SysctlEntropyScript;
import app.core.SysfsTweak;

import lib3c.lib3c_root;

public class lib3c_app_profiles implements ProfileProvider {

    @Override
    public void postProfile(Context context, long profile, String which) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void applyProfile(Context context, ProfileConfig profile, long mask, boolean allowFail) {
        Log.w("3c.app.kt", "Applying profile boot " + mask);

        // a set bit in the mask excludes the matching item
        if (profile.fsync_state != null && ((mask & 0x8000L) == 0L)) {
            // For example, a mask of 0x8000 skips fsync while the other non-null fields still
            // apply, and a mask of 0 applies every non-null field.
            SysfsTweak fsyncControl = new SysfsTweak(context, 3);
            // Any non-zero fsync_state turns the tweak on, and zero turns it off.
            fsyncControl.applyValues(profile.fsync_state != 0);
        }

        if (profile.entropy != null && ((mask & 0x1000L) == 0L)) {
            SysctlEntropyScript entropyScript = new SysctlEntropyScript(context, 1);
            Integer[] values = profile.entropy;

            // A null return from writeSysctl counts as failure, and either failure rewrites both
            // thresholds through the root script. Because of the short-circuit, when the first
            // write fails the second write is never tried directly.
            if (lib3c_root.writeSysctl("kernel.random.read_wakeup_threshold", String.valueOf(values[0])) == null
                    || lib3c_root.writeSysctl("kernel.random.write_wakeup_threshold", String.valueOf(values[1])) == null) {
                // fallback to root shell
                lib3c_root.runAsRoot(entropyScript.buildScript(values));
            }
        }

        if (profile.sd_read_cache_size != null && ((mask & 0x40L) == 0L)) {
            KernelControl tuning = new IoTuning(context, 1);
            // Only the array length is logged, not the values.
            Log.w("3c.app.kt", "Applying SD cache " + profile.sd_read_cache_size.length);
            tuning.applyValues(profile.sd_read_cache_size);
        }

        if (profile.sd_io_scheduler != null && ((mask & 0x80L) == 0L)) {
            IoTuning tuning = new IoTuning(context, 0);
            tuning.applyValues(profile.sd_io_scheduler);
        }

        if (profile.memory_autokill_limits != null && ((mask & 0x100L) == 0L)) {
            Log.w("3c.app.kt", "Applying OOM " + profile.memory_autokill_limits);
            LowMemoryKillerControl lmk = new LowMemoryKillerControl(context);
            lmk.applyMinfree(profile.memory_autokill_limits);
        }

        if (profile.fast_charge_state != null && ((mask & 0x400L) == 0L)) {
            SysfsTweak fastChargeControl = new SysfsTweak(context, 2);
            // String.valueOf turns the Integer state into text, so 1 becomes "1".
            fastChargeControl.applyValues(String.valueOf(profile.fast_charge_state));
        }

        if (profile.intelli_state != null && ((mask & 0x80000L) == 0L)) {
            SysfsTweak intelliControl = new SysfsTweak(context, 4);
            intelliControl.applyValues(String.valueOf(profile.intelli_state));
        }

        if (profile.s2w_state != null && ((mask & 0x200L) == 0L)) {
            SysfsTweak s2wControl = new SysfsTweak(context, 6);
            s2wControl.applyValues(String.valueOf(profile.s2w_state));
        }

        if (profile.s2s_state != null && ((mask & 0x100000L) == 0L)) {
            SysfsTweak s2sControl = new SysfsTweak(context, 5);
            s2sControl.applyValues(String.valueOf(profile.s2s_state));
        }

        if (profile.dt2w_state != null && ((mask & 0x20000L) == 0L)) {
            SysfsTweak dt2wControl = new SysfsTweak(context, 1);
            dt2wControl.applyValues(String.valueOf(profile.dt2w_state));
        }

        if (profile.blx_state != null && ((mask & 0x10000L) == 0L)) {
            SysfsTweak blxControl = new SysfsTweak(context, 0);
            blxControl.applyValues(String.valueOf(profile.blx_state));
        }

        if (profile.sound != null && ((mask & 0x40000L) == 0L)) {
            SoundControl soundControl = new SoundControl(context);
            soundControl.applyValues(profile.sound);
        }

        if (profile.gammas != null && ((mask & 0x2000L) == 0L)) {
            GammaControl gammaControl = new GammaControl(context);
            gammaControl.applyValues(profile.gammas);
        }
    }

    @Override
    public ProfileConfig saveLiveProfile(Context context, ProfileConfig profile) {
        // Starting from an empty config leaves every field that is not captured as null. That
        // includes the switch states, such as fast charge and dt2w, which this method has no
        // capture step for.
        ProfileConfig old = new ProfileConfig(null);
        if (profile.fsync_state != null) {
            SysfsTweak fsyncControl = new SysfsTweak(context, 3);
            old.fsync_state = fsyncControl.getValueAsInt();
        }

        if (profile.entropy != null) {
            // The control is constructed but not used; the two thresholds are read through
            // PreferenceUtils instead.
            new SysctlEntropyScript(context, 1);
            Integer[] thresholds = new Integer[2];
            thresholds[0] = PreferenceUtils.getSysctlValue("kernel.random.read_wakeup_threshold");
            thresholds[1] = PreferenceUtils.getSysctlValue("kernel.random.write_wakeup_threshold");
            old.entropy = thresholds;
        }

        if (profile.sd_read_cache_size != null) {
            IoTuning io = new IoTuning(context, 1);
            old.sd_read_cache_size = io.getValuesAsIntegers();
        }

        if (profile.sd_io_scheduler != null) {
            IoTuning io = new IoTuning(context, 0);
            // The scheduler is kept as the raw values from the control, while the read cache size
            // is converted to Integers.
            old.sd_io_scheduler = io.getValues();
        }

        if (profile.memory_autokill_limits != null) {
            LowMemoryKillerControl lmk = new LowMemoryKillerControl(context);
            // The live minfree, which lmk has just checked; the defaults only when there is none.
            old.memory_autokill_limits = LowMemoryKillerControl.getDefaultMinfree();
        }

        if (profile.sound != null) {
            SoundControl soundControl = new SoundControl(context);
            old.sound = soundControl.getValues();
        }

        if (profile.gammas != null) {
            GammaControl gammaControl = new GammaControl(context);
            old.gammas = gammaControl.getValues();
        }

        // Applying the returned profile with the same mask writes back only the captured fields.
        return old;
    }

    @Override
    public void delayedAction(Context context, Intent intent) {
    }

    @Override
    public void postApplyProfile(Context context, ProfileConfig profile) {
    }
}
