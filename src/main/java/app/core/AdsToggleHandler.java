/*
 * Reacts to a consent change. If a consent choice is already stored, it loads that choice into the
 * global ads flag and tells the callback it was accepted. Otherwise it shows a consent dialog that
 * reports back to this same handler.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import lib3c.ads.AdsEnabler;

public final class AdsToggleHandler extends AppUtils {
    public final Context context;
    public final ConsentCallback callback;
    public AdsToggleHandler(Context context, ConsentCallback callback) {
        this.context=context;
        this.callback=callback;
    }

    @Override
    public final void onConsentChanged(Object source, boolean granted) {
        if (ToastUtils.hasConsent(context)) {
            AdsEnabler.useAds = ToastUtils.loadConsent(context);
            callback.onAccepted();
        } else {
            // The callback is cast to Activity, so it must be an Activity whenever no consent is
            // stored yet. Passing this handler to the dialog routes the dialog's result back into
            // onConsentChanged.
            new ConsentDialog((Activity)callback,false, this).show();
        }
    }
}
