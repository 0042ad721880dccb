/*
 * Forwards the closing of the ad inspector to the listener obtained through zzey, after turning
 * the incoming error into a public AdInspectorError. A null error is passed on as null.
 */
package app.core;

import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.internal.client.zzdm;
import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzey;

public final class AdInspectorCallback extends zzdm {
        @Override
        public final void zze(zze error) {
            OnAdInspectorClosedListener onAdInspectorClosedListener = zzey.zzb(zzey.zzf());
            // When no listener is registered, the close event is dropped.
            if (onAdInspectorClosedListener != null) {
                onAdInspectorClosedListener
                        .onAdInspectorClosed(error == null ? null: new AdInspectorError(error.zza, error.zzb, error.zzc));
            }
        }
}
