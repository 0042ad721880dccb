/*
 * Forwards internal preload events to a public PreloadCallbackV2. The preload id is passed through
 * unchanged, and internal error and response objects are converted to their public types first.
 */
package app.core;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.client.zzcg;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.preload.PreloadCallbackV2;

public final class PreloadCallbackAdapter2 extends zzcg {
    public final PreloadCallbackV2 callback;


    public PreloadCallbackAdapter2(PreloadCallbackV2 preloadCallbackV2) {
        this.callback = preloadCallbackV2;
    }


    public final void zze(String id, zze error) {
        // zzb turns the internal error into the public LoadAdError before it is reported.
        LoadAdError loadAdError = error.zzb();
        this.callback.onAdFailedToPreload(id, loadAdError);
    }


    public final void zzf(String id, zzea info) {
        this.callback.onAdPreloaded(id, ResponseInfo.zza(info));
    }


    public final void zzg(String id) {
        this.callback.onAdsExhausted(id);
    }
}
