/*
 * Builds a delegate for a native ad view holder from the Google Mobile Ads SDK, passing it the
 * ad's view, its asset map and its click-handler map. These three values are fixed in the
 * constructor and reused by both creation paths. createDelegate wraps each in ObjectWrapper and
 * hands them to a supplied creator. createDelegateOrFallback chooses, by a flag read through
 * zzbd.zzc(), between a creator loaded by class name and a local path through adClient.
 */
package app.core;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzfq;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbgw;
import com.google.android.gms.internal.ads.zzbgz;
import com.google.android.gms.internal.ads.zzbha;
import com.google.android.gms.internal.ads.zzbul;

import java.util.HashMap;

public final class NativeAdViewHolder extends NativeViewDelegateBase {

    public final View view;
    public final HashMap assets;
    public final HashMap clickHandlers;
    public final zzaz adClient;

    public NativeAdViewHolder(zzaz providedClient, View frameworkAdView, HashMap extraAssets, HashMap handlers) {
        view = frameworkAdView;
        assets = extraAssets;
        clickHandlers = handlers;
        adClient = providedClient;
    }

    @Override
    public final Object createHolder() {
        zzaz.zzv(view.getContext(), "native_ad_view_holder_delegate");
        return new zzfq();
    }

    @Override
    public final Object createDelegate(zzcr nativeAdViewDelegateCreator) throws RemoteException {
        // Each value is wrapped in ObjectWrapper so it can be passed through the creator's
        // interface; the argument order is view, assets, click handlers.
        ObjectWrapper viewWrapped = (ObjectWrapper) ObjectWrapper.wrap(view);
        ObjectWrapper assetsWrapped = (ObjectWrapper) ObjectWrapper.wrap(assets);
        ObjectWrapper clickHandlersWrapped = (ObjectWrapper) ObjectWrapper.wrap(clickHandlers);
        return nativeAdViewDelegateCreator.zzk(viewWrapped, assetsWrapped, clickHandlersWrapped);
    }

    @Override
    public final Object createDelegateOrFallback() {
        View adView = view;
        zzbdc.zza(adView.getContext());
        if ((Boolean) zzbd.zzc().zzb(zzbdc.zzkU)) {
            try {
                ObjectWrapper viewWrapped = (ObjectWrapper) ObjectWrapper.wrap(adView);
                ObjectWrapper assetsWrapped = (ObjectWrapper) ObjectWrapper.wrap(assets);
                ObjectWrapper clickHandlersWrapped = (ObjectWrapper) ObjectWrapper.wrap(clickHandlers);
                // The creator is loaded by class name through zzs.zzb, and the lambda turns the
                // returned IBinder into a zzbha.
                zzbha holderCreator = (zzbha) zzs.zzb(adView.getContext(), "com.google.android.gms.ads.ChimeraNativeAdViewHolderDelegateCreatorImpl",
                        binder -> zzbgz.zzb((IBinder) binder));
                return zzbgw.zze(holderCreator.zze(viewWrapped, assetsWrapped, clickHandlersWrapped));
            } catch (zzr | RemoteException | NullPointerException error) {
                zzaz.zzu(adClient, zzbul.zza(adView.getContext()));
                zzaz.zzr(adClient).zzh(error, "ClientApiBroker.createNativeAdViewHolderDelegate");
                return null;
            }
        } else {
            // Used when the flag is off: the local path takes the unwrapped view and maps
            // directly.
            return zzaz.zzm(adClient).zza(adView, assets, clickHandlers);
        }
    }
}
