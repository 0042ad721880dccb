/*
 * Bridges the ads SDK's internal zzcd callbacks to a public PreloadCallback. zze is forwarded as
 * ads available and zzf as ads exhausted. Each one converts its zzfv argument with zzf.zzh and
 * calls the callback only when that gives a non-null PreloadConfiguration; otherwise the event is
 * dropped.
 */
package app.core;

import com.google.android.gms.ads.internal.client.zzcd;
import com.google.android.gms.ads.internal.client.zzfv;
import com.google.android.gms.ads.internal.util.client.zzf;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

public final class PreloadCallbackAdapter extends zzcd {
    public final PreloadCallback callback;

    @Override
    public final void zze(zzfv zzfv) {
        PreloadConfiguration preloadConfiguration = zzf.zzh(zzfv);
        if (preloadConfiguration != null) {
            this.callback.onAdsAvailable(preloadConfiguration);
        }
    }

    @Override
    public final void zzf(zzfv zzfv) {
        PreloadConfiguration preloadConfiguration = zzf.zzh(zzfv);
        if (preloadConfiguration != null) {
            this.callback.onAdsExhausted(preloadConfiguration);
        }
    }

    public PreloadCallbackAdapter(PreloadCallback preloadCallback) {
        this.callback = preloadCallback;
    }
}
