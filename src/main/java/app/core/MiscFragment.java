package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import lib3c.service.boot.lib3c_boot_service;

/**
 * Boot toggle for the misc sysfs tweaks, stored in the boot profile as six state fields plus flag
 * bits 0x1b0600.
 */
public class MiscFragment extends BootToggleFragment {
    @Override
    public final String getHelpUrl() {
        return "https://app-vendor.example/wp/?page_id=281";
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        inflateLayout(layoutInflater, viewGroup, R.layout.at_miscellaneous);
        MiscInfoLoader miscInfoLoader = new MiscInfoLoader(this);
        // Loads the tweak info off the UI thread; tracked so it can be managed with the fragment.
        miscInfoLoader.execute(new Void[0]);
        trackTask(miscInfoLoader);
        return this.rootView;
    }

    /**
     * Returns 0 when no boot profile or no misc state is saved, 2 when the misc flag bits are set,
     * else 1; negated when the live values no longer match the saved ones.
     */
    @Override
    public final int getStateCount() {
        ProfileDatabase profileDatabase = new ProfileDatabase(getAppContext(), 0);
        ProfileEntry bootProfile = profileDatabase.getBootProfile();
        // Closed right after the read; only the returned entry is used below.
        profileDatabase.close();
        int matched = 0;
        if (bootProfile != null) {
            ProfileConfig config = bootProfile.config;
            int result;
            if (config.fast_charge_state == null && config.s2w_state == null && config.s2s_state == null && config.blx_state == null && config.dt2w_state == null && config.intelli_state == null) {
                result = 0;
            } else if ((bootProfile.flags & 0x1b0600L) != 0L) {
                // misc tweak bits are set in the profile flags
                result = 2;
            } else {
                result = 1;
            }
            if (result != 0) {
                Context context = getAppContext();
                SysfsTweak sysfsTweak = new SysfsTweak(context, 2);
                int applied;
                if (sysfsTweak.initStartIndex()) {
                    Integer num = config.fast_charge_state;
                    // Fast charge counts as matching when saved 0 equals disabled, or nonzero
                    // equals enabled; a null saved value counts as a mismatch.
                    if (num == null || num.intValue() == 0 == sysfsTweak.isEnabled()) {
                        applied = 0;
                    } else {
                        applied = 1;
                    }
                } else {
                    // Unavailable fast charge does not block a match, so the rest decide.
                    applied = 1;
                }
                SysfsTweak sysfsTweak2 = new SysfsTweak(context, 4);
                if (sysfsTweak2.initStartIndex()) {
                    Integer num2 = config.intelli_state;
                    if (num2 == null || num2.intValue() == 0 == sysfsTweak2.isEnabled()) {
                        applied = 0;
                    }
                }
                // Gesture and blx tweaks compare the exact integer value, not just on or off.
                KernelControl sysfsTweak3 = new SysfsTweak(context, 6);
                if (sysfsTweak3.initStartIndex()) {
                    Integer num3 = config.s2w_state;
                    if (num3 == null || num3.intValue() != sysfsTweak3.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl sysfsTweak4 = new SysfsTweak(context, 5);
                if (sysfsTweak4.initStartIndex()) {
                    Integer num4 = config.s2s_state;
                    if (num4 == null || num4.intValue() != sysfsTweak4.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl sysfsTweak5 = new SysfsTweak(context, 1);
                if (sysfsTweak5.initStartIndex()) {
                    Integer num5 = config.dt2w_state;
                    if (num5 == null || num5.intValue() != sysfsTweak5.getValueAsInt()) {
                        applied = 0;
                    }
                }
                KernelControl sysfsTweak6 = new SysfsTweak(context, 0);
                if (sysfsTweak6.initStartIndex()) {
                    Integer num6 = config.blx_state;
                    if (num6 != null && num6.intValue() == sysfsTweak6.getValueAsInt()) {
                        matched = applied;
                    }
                } else {
                    // Every check must pass for matched to become 1; any single mismatch leaves it
                    // 0.
                    matched = applied;
                }
                if (matched == 0) {
                    // Negative keeps the saved mode but flags drift, e.g. saved 2 with live values
                    // changed gives -2.
                    result = -result;
                }
            }
            return result;
        }
        return 0;
    }

    /**
     * i 0 clears saved states, 1 saves current values, 2 also re-applies them at boot; returns the
     * mode actually reached.
     */
    @Override
    public final int getStateLabel(int i) {
        Context context = getAppContext();
        SysfsTweak sysfsTweak = new SysfsTweak(context, 2);
        SysfsTweak sysfsTweak2 = new SysfsTweak(context, 6);
        SysfsTweak sysfsTweak3 = new SysfsTweak(context, 5);
        SysfsTweak sysfsTweak4 = new SysfsTweak(context, 1);
        SysfsTweak sysfsTweak5 = new SysfsTweak(context, 0);
        KernelControl sysfsTweak6 = new SysfsTweak(context, 4);
        ProfileDatabase profileDatabase = new ProfileDatabase(context, 0);
        ProfileEntry bootProfileOrDefault = profileDatabase.getBootProfileOrDefault();
        ProfileConfig config = bootProfileOrDefault.config;
        // Only available tweaks are captured, so missing ones keep whatever the profile held.
        if (i != 0) {
            if (sysfsTweak.initStartIndex()) {
                config.fast_charge_state = Integer.valueOf(sysfsTweak.getValueAsInt());
            }
            if (sysfsTweak2.initStartIndex()) {
                config.s2w_state = Integer.valueOf(sysfsTweak2.getValueAsInt());
            }
            if (sysfsTweak3.initStartIndex()) {
                config.s2s_state = Integer.valueOf(sysfsTweak3.getValueAsInt());
            }
            if (sysfsTweak5.initStartIndex()) {
                config.blx_state = Integer.valueOf(sysfsTweak5.getValueAsInt());
            }
            if (sysfsTweak4.initStartIndex()) {
                config.dt2w_state = Integer.valueOf(sysfsTweak4.getValueAsInt());
            }
            if (sysfsTweak6.initStartIndex()) {
                config.intelli_state = Integer.valueOf(sysfsTweak6.getValueAsInt());
            }
        } else {
            config.fast_charge_state = null;
            config.intelli_state = null;
            config.s2w_state = null;
            config.s2s_state = null;
            config.dt2w_state = null;
            config.blx_state = null;
        }
        if (i == 2) {
            // Non-short-circuit & so every write runs even after one fails; any failure drops back
            // to mode 1.
            if (sysfsTweak5.writeParamAndRun(context, sysfsTweak5.getValue()) & sysfsTweak.writeParamAndRun(context, sysfsTweak.isEnabled() ? "1" : "0") & sysfsTweak2.writeParamAndRun(context, sysfsTweak2.getValue()) & sysfsTweak3.writeParamAndRun(context, sysfsTweak3.getValue()) & sysfsTweak4.writeParamAndRun(context, sysfsTweak4.getValue())) {
                bootProfileOrDefault.flags |= 0x1b0600L;
            } else {
                // Falls into the reset branch below, so a failed apply never leaves the boot flags
                // set.
                i = 1;
            }
        }
        // Modes 0 and 1 restore defaults and clear the boot bits; the intelli tweak is not
        // restored here.
        if (i != 2) {
            sysfsTweak.installScriptAsync(context);
            sysfsTweak2.installScriptAsync(context);
            sysfsTweak3.installScriptAsync(context);
            sysfsTweak5.installScriptAsync(context);
            sysfsTweak4.installScriptAsync(context);
            bootProfileOrDefault.flags &= ~0x1b0600L;
        }
        // Saves the profile before updating the receiver so the boot service sees the new flags.
        profileDatabase.saveProfile(bootProfileOrDefault);
        profileDatabase.close();
        lib3c_boot_service.updateReceiverState(context);
        return i;
    }
}
