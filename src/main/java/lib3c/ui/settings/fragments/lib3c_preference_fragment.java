/*
 * Base for the settings screens: it gives a default help page, which subclasses override, and
 * wraps every preference adapter in an AdapterWrapper.
 */
package lib3c.ui.settings.fragments;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AdapterWrapper;

abstract public class lib3c_preference_fragment extends PreferenceFragmentCompat {
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }

    @Override
    public final RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        // The stock adapter is built first and then stored in the wrapper; final, so no screen can
        // skip the wrap.
        RecyclerView.Adapter adapter = super.onCreateAdapter(preferenceScreen);
        AdapterWrapper wrapped = new AdapterWrapper();
        wrapped.adapter = adapter;
        return wrapped;
    }
}
