package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Google Mobile Ads entry point (play-services-ads is not served here): there are
 * no ad networks to start, so initialisation completes at once, on the main thread.
 */
public final class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes at once; the SDK starts its adapters first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
