/*
 * Handles a click on the support screen's outside links, chosen by kind. The settings activity
 * serves as the context for opening links and for the consent dialog, and every branch reports the
 * click as handled.
 */
package app.core;

import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The support screen's outside links: 0 rates the app in the store, 1 opens the privacy policy,
 * 2 asks the ads consent again.
 */
public final class SupportLinkAction implements Preference.OnPreferenceClickListener {
    public final lib3c_help_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int kind;

    public SupportLinkAction(lib3c_help_fragment fragment, lib3c_ui_settings settings, int kind) {
        this.fragment = fragment;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                // The store page link is the store URL string followed by this app's package name.
                ThemeUtils.openUrl(settings, settings.getString(R.string.text_store_url) + settings.getPackageName());
                return true;
            case 1:
                ThemeUtils.openUrl(settings, settings.getString(R.string.text_privacy_url));
                return true;
            // Any kind other than 0 or 1 lands here, so every value not listed asks for consent
            // again.
            default:
                new ConsentDialog(settings, true, new AppUtils()).show();
                return true;
        }
    }
}
