package lib3c.ui.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.core.AppUtils;
import app.core.BaseActivity;
import app.core.ProLicense;
import app.core.SettingsClickListener;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_preference_fragment;

/**
 * The settings screen: the header list first, each header opening its preference page in its
 * place (back returns to the list).
 */
public class lib3c_ui_settings extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Stores the change, then restarts the screen so it shows.
     */
    public final Preference.OnPreferenceChangeListener changeListener = new SettingsClickListener(this, 3);

    /**
     * Recreates the screen so a changed theme, size or unit applies to it.
     */
    public static void restartActivity(Activity activity) {
        activity.recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib3c_ui_settings);
        // Only on first creation; after a recreate the fragment manager restores the page shown,
        // and replacing it would return to the header list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings_frame, new lib3c_header_fragment()).commit();
        }
    }

    /**
     * The preference pages read and write the app's own preference store.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // The preference library opens its store by name through the context; that name gets the
        // app's store once it exists, else the normal lookup.
        if (name.equals(AppUtils.getPrefsName(this)) && AppUtils.getPrefs() != null) {
            return AppUtils.getPrefs();
        }
        return super.getSharedPreferences(name, mode);
    }

    @Override
    public String getHelpUrl() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        // Help follows the page shown: a preference page's own, else the general one.
        return fragment instanceof lib3c_preference_fragment ? ((lib3c_preference_fragment) fragment).getHelpUrl() : "https://support.example/wp/?page_id=312";
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // Preferences without a fragment are left to their normal handling.
        if (pref.getFragment() == null) {
            return false;
        }
        // The page is built from the class name the preference carries, with its extras as
        // arguments.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        fragment.setArguments(pref.getExtras());
        // On the back stack under the preference key, so back returns to the header list.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_frame, fragment).addToBackStack(pref.getKey()).commit();
        setTitle(pref.getTitle());
        return true;
    }

    /**
     * Sets the listener of the preference keyed keyRes; without a listener the preference does not
     * apply here and is taken off the page.
     */
    public void setupPreference(PreferenceGroup group, int keyRes, Preference.OnPreferenceChangeListener listener) {
        Preference p = group.findPreference(getString(keyRes));
        // A preference not on this page is left alone.
        if (p == null) {
            return;
        }
        if (listener == null) {
            // Without a listener the preference is removed.
            group.removePreference(p);
        } else {
            p.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * A preference of a paid feature: its changes go to the listener once the in-app is owned,
     * else a change is refused and the purchase offered.
     */
    public void setupThemedPreference(PreferenceGroup group, int keyRes, String inappId, Preference.OnPreferenceChangeListener listener) {
        Preference p = group.findPreference(getString(keyRes));
        if (p == null) {
            return;
        }
        // Checked once when the page is set up.
        if (ProLicense.isFeatureEnabled(this, inappId, true)) {
            p.setOnPreferenceChangeListener(listener);
        } else {
            p.setOnPreferenceChangeListener((preference, value) -> {
                ProLicense.showPurchaseDialog(this, inappId);
                // Returning false refuses the change, so the stored value stays.
                return false;
            });
        }
    }

    /**
     * A refresh-rate preference, gated like the themed ones by the rate in-app.
     */
    public void addRatePreference(PreferenceGroup group, int keyRes, String rateId, Preference.OnPreferenceChangeListener listener) {
        // The rate preferences are gated the same way.
        setupThemedPreference(group, keyRes, rateId, listener);
    }
}
