package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.preference.PreferenceManager;

import ccc71.kt.R;

/**
 * Stand-in for the consent service's form (Google's User Messaging Platform is not served here): a
 * plain dialog that asks for ads consent, stores the answer where that service keeps it (the IAB
 * TCF purpose consents in the default preferences) and tells the listener.
 */
public final class ConsentDialog implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final boolean cancelable;
    public final AppUtils listener;

    public ConsentDialog(Activity activity, boolean cancelable, AppUtils listener) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_yes, this)
                .setNegativeButton(R.string.consent_no, this)
                .setCancelable(cancelable)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean granted = which == DialogInterface.BUTTON_POSITIVE;
        // Writes only the purpose consents; the real form also stores IABTCF_TCString and other
        // keys.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("IABTCF_PurposeConsents", granted ? "1111111111" : "0000000000").apply();
        listener.onConsentChanged(this, granted);
    }
}
