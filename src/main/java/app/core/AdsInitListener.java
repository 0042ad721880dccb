/*
 * Runs when MobileAds initialization finishes. It marks ads in the shared ToastUtils state as
 * ready and no longer loading. Then, unless the activity that started initialization is already
 * finishing, it sets the banner size and loads ads for that activity.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import lib3c.ads.AdsEnabler;

public final class AdsInitListener implements OnInitializationCompleteListener {

    public final Activity activity;

    public AdsInitListener(Activity activity) {
        this.activity = activity;
    }

    public final void onInitializationComplete(InitializationStatus status) {
        // remember MobileAds is initialized
        ToastUtils.adsReady = true;
        ToastUtils.adsLoading = false;

        if (!this.activity.isFinishing()) {
            AdsEnabler.setAdSize(this.activity, AdSize.SMART_BANNER);
            AdsEnabler.loadAds(this.activity);
        }
    }
}
