/*
 * Task whose doWork step calls MobileAds.initialize for the stored activity, with an
 * AdsInitListener built on that same activity.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

public final class MobileAdsInitializer extends SimpleAsyncTask {
    public final Activity activity;

    public MobileAdsInitializer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void doWork() {
        MobileAds.initialize(activity, new AdsInitListener(activity));
    }
}
