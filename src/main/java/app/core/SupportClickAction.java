/*
 * Handles a click on one of the header list's extra entries, chosen by the kind given at
 * construction, and always reports the click as handled.
 */
package app.core;

import android.content.Intent;

import androidx.preference.Preference;

import lib3c.ui.settings.fragments.lib3c_header_fragment;

/**
 * The header list's extra entries: 0 opens the translation screen, 1 the in-app purchases.
 */
public final class SupportClickAction implements Preference.OnPreferenceClickListener {
    public final lib3c_header_fragment fragment;
    public final int kind;

    public SupportClickAction(lib3c_header_fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            // The translation activity is started by its class name; any kind other than 0 leads
            // to the purchase screens.
            fragment.startActivity(new Intent().setClassName(fragment.requireContext(), "lib3c.ui.settings.activities.lib3c_translate"));
        } else if (ProLicense.createInAppsHandler().isSubscribeModel()) {
            new SubscriptionActivity(fragment.requireActivity(), null).show();
        } else {
            new InAppPurchaseDialog(fragment.requireActivity(), null).show();
        }
        // Returning true marks the click as handled.
        return true;
    }
}
