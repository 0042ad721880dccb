/*
 * Produces an interstitial ad object in one of three ways required by NativeViewDelegateBase. All
 * three use the context, ad size, ad unit id and zzbpo config captured at construction.
 * createRemote passes them to a zzcr with the context wrapped by ObjectWrapper. createLocal gets a
 * zzk client from clientFactory through zzaz.zzb and asks it for the object. createFallback calls
 * zzaz.zzv with the context and the label "interstitial", then returns a new zzfm.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzfm;
import com.google.android.gms.ads.internal.client.zzk;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;

public final class InterstitialAdCreator extends NativeViewDelegateBase {
    public final zzbpo adConfig;
    public final zzr adSize;
    public final String adUnitId;
    public final Context context;
    public final zzaz clientFactory;

    public InterstitialAdCreator(zzaz clientFactory, Context context, zzr adSize, String adUnitId, zzbpo adConfig) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adConfig = adConfig;
        this.clientFactory = clientFactory;
    }

    @Override
    public final Object createFallback() {
        zzaz.zzv(this.context, "interstitial");
        return new zzfm();
    }

    @Override
    public final Object createRemote(zzcr remote) throws RemoteException {
        return remote.zze(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.adConfig, 252130000);
    }

    @Override
    public final Object createLocal() {
        zzk client = zzaz.zzb(this.clientFactory);
        return client.zza(this.context, this.adSize, this.adUnitId, this.adConfig, 2);
    }
}
