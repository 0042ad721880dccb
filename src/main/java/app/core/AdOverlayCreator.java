/*
 * Supplies three ways to obtain an ad overlay object for the held activity. The remote way passes
 * the wrapped activity to a given creator. The local way first sets up with the activity and then
 * reads a flag. When the flag is set, it loads a named implementation class dynamically and wraps
 * the binder that class returns. When the flag is clear, it asks the client's own factory. The
 * third way reports the overlay as unavailable under the name ad_overlay and returns null.
 */
package app.core;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbtn;
import com.google.android.gms.internal.ads.zzbtq;
import com.google.android.gms.internal.ads.zzbtr;
import com.google.android.gms.internal.ads.zzbul;

/** @noinspection NullableProblems*/
public final class AdOverlayCreator extends NativeViewDelegateBase {

    public final Activity activity;
    public final zzaz adsClient;

    public AdOverlayCreator(zzaz adsClient, Activity activity) {
        this.activity = activity;
        this.adsClient = adsClient;
    }

    @Override 
    public final Object reportUnavailable() {
        zzaz.zzv(this.activity, "ad_overlay");
        return null;
    }

    @Override 
    public final Object createRemote(zzcr creator) throws RemoteException {
        return creator.zzn(ObjectWrapper.wrap(this.activity));
    }

    @Override 
    public final Object createLocal() {
        IBinder binder;
        Activity activity = this.activity;
        zzbdc.zza(activity);
        if ((Boolean) zzbd.zzc().zzb(zzbdc.zzkU)) {
            try {
                binder = ((zzbtr) zzs.zzb(activity, "com.google.android.gms.ads.ChimeraAdOverlayCreatorImpl",
                        service -> zzbtq.zzb((IBinder) service))).zze(ObjectWrapper.wrap(activity));
                return zzbtn.zzI(binder);
            } catch (zzr | RemoteException | NullPointerException e) {
                // Any of the three caught failures ends here: the loader's exception, a remote
                // error, or a null in the call chain. The error is recorded through the held
                // client under the tag below, and no overlay is returned.
                zzaz.zzu(this.adsClient, zzbul.zza(activity.getApplicationContext()));
                zzaz.zzr(this.adsClient).zzh(e, "ClientApiBroker.createAdOverlay");
                return null;
            }
        }
        // With the flag off, the dynamic class is never loaded and the client's factory builds the
        // overlay from the activity.
        return zzaz.zzp(adsClient).zza(activity);
    }
}
