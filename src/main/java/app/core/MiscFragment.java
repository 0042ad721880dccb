/*
 * Fragment screen for miscellaneous kernel tweaks (fast charge, s2w, s2s, dt2w, blx, intelli) that
 * can be kept in the boot profile. onCreateView inflates the layout and starts a MiscInfoLoader.
 * getStateCount compares the boot profile's saved tweak states with live values from SysfsTweak
 * instances to report the boot state, and getStateLabel saves, clears or re-applies those states,
 * stores the profile and refreshes the boot receiver. Both share the profile flag mask 0x1b0600 as
 * the sign that the tweaks are applied at boot.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import lib3c.service.boot.lib3c_boot_service;

public class MiscFragment extends BootToggleFragment {
    @Override
    public final String getHelpUrl() {
        return "https://app-vendor.example/wp/?page_id=281";
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inflateLayout(layoutInflater, viewGroup, R.layout.at_miscellaneous);
        MiscInfoLoader miscInfoLoader = new MiscInfoLoader(this);
        // The loader runs with no parameters and is passed to trackTask so the base fragment keeps
        // hold of it.
        miscInfoLoader.execute(new Void[0]);
        trackTask(miscInfoLoader);
        return this.rootView;
    }

    @Override
    public final int getStateCount() {
        ProfileDatabase profileDatabase = new ProfileDatabase(getAppContext(), 0);
        ProfileEntry bootProfile = profileDatabase.getBootProfile();
        // The database is closed right after reading, before any of the sysfs checks run.
        profileDatabase.close();
        int matched = 0;
        if (bootProfile != null) {
            ProfileConfig config = bootProfile.config;
            int result;
            // The result is 0 when the profile saves none of the six states, 2 when any bit of
            // mask 0x1b0600 is set in its flags, otherwise 1.
            if (config.fast_charge_state == null && config.s2w_state == null && config.s2s_state == null && config.blx_state == null && config.dt2w_state == null && config.intelli_state == null) {
                result = 0;
            } else if ((bootProfile.flags & 0x1b0600L) != 0L) {
                // misc tweak bits are set in the profile flags
                result = 2;
            } else {
                result = 1;
            }
            // A nonzero result is negated when any available tweak's live value differs from its
            // saved state; result 2 with a saved s2w of 1 while the kernel reads 0 returns -2.
            // Tweaks whose initStartIndex fails are skipped.
            if (result != 0) {
                Context context = getAppContext();
                SysfsTweak fastCharge = new SysfsTweak(context, 2);
                int applied;
                if (fastCharge.initStartIndex()) {
                    Integer fastChargeState = config.fast_charge_state;
                    // This compares (saved == 0) == enabled, so a saved 0 on an enabled tweak, or
                    // a missing saved value, counts as a mismatch; an unavailable fast-charge
                    // tweak counts as matching.
                    if (fastChargeState == null || fastChargeState.intValue() == 0 == fastCharge.isEnabled()) {
                        applied = 0;
                    } else {
                        applied = 1;
                    }
                } else {
                    applied = 1;
                }
                SysfsTweak intelli = new SysfsTweak(context, 4);
                if (intelli.initStartIndex()) {
                    Integer intelliState = config.intelli_state;
                    if (intelliState == null || intelliState.intValue() == 0 == intelli.isEnabled()) {
                        applied = 0;
                    }
                }
                KernelControl s2w = new SysfsTweak(context, 6);
                if (s2w.initStartIndex()) {
                    Integer s2wState = config.s2w_state;
                    if (s2wState == null || s2wState.intValue() != s2w.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl s2s = new SysfsTweak(context, 5);
                if (s2s.initStartIndex()) {
                    Integer s2sState = config.s2s_state;
                    if (s2sState == null || s2sState.intValue() != s2s.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl dt2w = new SysfsTweak(context, 1);
                if (dt2w.initStartIndex()) {
                    Integer dt2wState = config.dt2w_state;
                    if (dt2wState == null || dt2wState.intValue() != dt2w.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl blx = new SysfsTweak(context, 0);
                if (blx.initStartIndex()) {
                    Integer blxState = config.blx_state;
                    // Blx settles the final match: matched takes the accumulated value only when
                    // blx is unavailable or its saved value equals the live one.
                    if (blxState != null && blxState.intValue() == blx.getValueAsInt()) {
                        matched = applied;
                    }
                } else {
                    matched = applied;
                }
                if (matched == 0) {
                    result = -result;
                }
            }
            return result;
        }
        return 0;
    }

    /**
     * Mode 0 clears saved states, 1 saves current values, 2 also re-applies them at boot; returns
     * the mode actually reached.
     */
    @Override
    public final int getStateLabel(int mode) {
        Context context = getAppContext();
        SysfsTweak fastCharge = new SysfsTweak(context, 2);
        SysfsTweak s2w = new SysfsTweak(context, 6);
        SysfsTweak s2s = new SysfsTweak(context, 5);
        SysfsTweak dt2w = new SysfsTweak(context, 1);
        SysfsTweak blx = new SysfsTweak(context, 0);
        KernelControl intelli = new SysfsTweak(context, 4);
        ProfileDatabase profileDatabase = new ProfileDatabase(context, 0);
        ProfileEntry bootProfileOrDefault = profileDatabase.getBootProfileOrDefault();
        ProfileConfig config = bootProfileOrDefault.config;
        // Any nonzero mode captures the current live value of each available tweak; mode 0 nulls
        // all six saved states.
        if (mode != 0) {
            if (fastCharge.initStartIndex()) {
                config.fast_charge_state = Integer.valueOf(fastCharge.getValueAsInt());
            }
            if (s2w.initStartIndex()) {
                config.s2w_state = Integer.valueOf(s2w.getValueAsInt());
            }
            if (s2s.initStartIndex()) {
                config.s2s_state = Integer.valueOf(s2s.getValueAsInt());
            }
            if (blx.initStartIndex()) {
                config.blx_state = Integer.valueOf(blx.getValueAsInt());
            }
            if (dt2w.initStartIndex()) {
                config.dt2w_state = Integer.valueOf(dt2w.getValueAsInt());
            }
            if (intelli.initStartIndex()) {
                config.intelli_state = Integer.valueOf(intelli.getValueAsInt());
            }
        } else {
            config.fast_charge_state = null;
            config.intelli_state = null;
            config.s2w_state = null;
            config.s2s_state = null;
            config.dt2w_state = null;
            config.blx_state = null;
        }
        if (mode == 2) {
            // The writes are joined with non-short-circuit & so every tweak is written even after
            // one fails; any failure downgrades the mode to 1 instead of setting the boot bits.
            if (blx.writeParamAndRun(context, blx.getValue()) & fastCharge.writeParamAndRun(context, fastCharge.isEnabled() ? "1" : "0") & s2w.writeParamAndRun(context, s2w.getValue()) & s2s.writeParamAndRun(context, s2s.getValue()) & dt2w.writeParamAndRun(context, dt2w.getValue())) {
                bootProfileOrDefault.flags |= 0x1b0600L;
            } else {
                mode = 1;
            }
        }
        // Modes 0 and 1, including a downgraded 2, start the script installs asynchronously and
        // clear the boot mask bits.
        if (mode != 2) {
            fastCharge.installScriptAsync(context);
            s2w.installScriptAsync(context);
            s2s.installScriptAsync(context);
            blx.installScriptAsync(context);
            dt2w.installScriptAsync(context);
            bootProfileOrDefault.flags &= ~0x1b0600L;
        }
        // The profile is saved in every mode, and the boot receiver state is refreshed only after
        // the database is closed.
        profileDatabase.saveProfile(bootProfileOrDefault);
        profileDatabase.close();
        lib3c_boot_service.updateReceiverState(context);
        return mode;
    }
}
