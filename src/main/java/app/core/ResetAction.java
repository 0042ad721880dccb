package app.core;

import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The general screen's resets: mode 0 forgets the remembered answers of the confirm prompts, mode
 * 1 clears the cached icons and data.
 */
public final class ResetAction implements Preference.OnPreferenceClickListener {
    public final lib3c_general_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int mode;

    public ResetAction(lib3c_general_fragment fragment, lib3c_ui_settings settings, int mode) {
        this.fragment = fragment;
        this.settings = settings;
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (mode == 0) {
            for (PromptType type : PromptType.values()) {
                AppUtils.setPref("confirm." + type.name(), null);
            }
            ShellUtils.showToast(settings, R.string.text_op_success);
        } else {
            ThemeUtils.getSettingsProvider().clearCache(settings);
            new BackgroundTask3(fragment, settings, 3).execute();
        }
        return true;
    }
}
