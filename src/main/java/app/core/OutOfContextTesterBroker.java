/*
 * Broker call with three ways to get an out-of-context tester object. The local path only calls
 * zzaz.zzv with a label and yields null. The remote path goes through the client API, and the
 * third loads a creator class by name through zzs.zzb. Both non-local paths wrap the context and
 * call zzbdc.zza(context). They return null unless the flag zzbdc.zzjF, read through
 * zzbd.zzc().zzb, is true.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzad;
import com.google.android.gms.ads.internal.client.zzaz;
import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.client.zzdw;
import com.google.android.gms.ads.internal.client.zzdx;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbpo;
import com.google.android.gms.internal.ads.zzbul;

public final class OutOfContextTesterBroker extends BrokerCall {
    public final Context context;
    public final zzbpo creator;

    public OutOfContextTesterBroker(Context context, zzbpo creator) {
        this.context = context;
        this.creator = creator;
    }

    @Override
    public final Object callLocal() {
        zzaz.zzv(this.context, "out_of_context_tester");
        return null;
    }

    @Override
    public final Object callRemote(zzcr clientApi) throws RemoteException {
        Context context = this.context;
        ObjectWrapper wrap = (ObjectWrapper) ObjectWrapper.wrap(context);
        zzbdc.zza(context);
        // With the flag off, no remote call is made and the result is null.
        if (!((Boolean) zzbd.zzc().zzb(zzbdc.zzjF)).booleanValue()) {
            return null;
        }
        // The same creator and constant are passed here and in callDynamite.
        return clientApi.zzi(wrap, this.creator, 252130000);
    }

    @Override
    public final Object callDynamite() {
        Context context = this.context;
        ObjectWrapper wrap = (ObjectWrapper) ObjectWrapper.wrap(context);
        zzbdc.zza(context);
        boolean enabled = ((Boolean) zzbd.zzc().zzb(zzbdc.zzjF)).booleanValue();
        zzdw tester = null;
        if (enabled) {
            try {
                tester = ((zzdx) zzs.zzb(context, "com.google.android.gms.ads.DynamiteOutOfContextTesterCreatorImpl", new zzad())).zze(wrap, this.creator, 252130000);
            } catch (zzr | RemoteException | NullPointerException e) {
                zzbul.zza(context).zzh(e, "ClientApiBroker.getOutOfContextTester");
            }
        }
        return tester;
    }
}
