/*
 * Builds the settings header list from the provider's header resource, appends the standard
 * headers, and then hooks the translate and in-app entries to SupportClickAction with codes 0 and
 * 1.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;

import app.core.SupportClickAction;
import app.core.ThemeUtils;

import ccc71.kt.R;

public class lib3c_header_fragment extends lib3c_preference_fragment {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(ThemeUtils.getSettingsProvider().getHeaderId(), rootKey);

        // Add standard headers
        addPreferencesFromResource(R.xml.lib3c_standard_headers);

        // Lookups run after both resources are added, so entries from either one are found.
        Preference translatePreference = findPreference("translate");
        if (translatePreference != null)
            translatePreference.setOnPreferenceClickListener(new SupportClickAction(this, 0));
        Preference inappPreference = findPreference("inapp");
        if (inappPreference != null)
            inappPreference.setOnPreferenceClickListener(new SupportClickAction(this, 1));
    }
}
