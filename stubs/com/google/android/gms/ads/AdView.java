package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads banner view (play-services-ads is not served here). It loads
 * nothing from any network: loadAd shows a plain placeholder that says so, as tall as the banner.
 */
public final class AdView extends TextView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF3E2723);
    }

    public void setAdSize(AdSize size) {
        adSize = size;
        // -2 fits the screen: 50dp on phones
        int height = size.getHeight() > 0 ? size.getHeight() : 50;
        setMinHeight((int) (height * getResources().getDisplayMetrics().density));
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * The request is ignored; the SDK's AdView fetches an ad.
     */
    public void loadAd(AdRequest request) {
        setText("Ad placeholder: no ad is loaded");
    }
}
