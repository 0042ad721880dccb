/*
 * Supplies an ads signal generator in two ways. b asks the given zzcr for one over a remote call,
 * and c loads the named creator class through zzs.zzb and asks it with zze; a yields null. Both b
 * and c pass the same three values: the context wrapped in ObjectWrapper, the stored creator and
 * the same constant.
 */
package app.core;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzcr;
import com.google.android.gms.ads.internal.util.client.zzr;
import com.google.android.gms.ads.internal.util.client.zzs;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.zzbpo;
import com.google.android.gms.internal.ads.zzbyy;
import com.google.android.gms.internal.ads.zzbza;
import com.google.android.gms.internal.ads.zzbzb;

import app.core.hl;

public final class AdSignalGenerator extends hl {
    public final zzbpo creator;
    public final Context context;

    public AdSignalGenerator(Context context, zzbpo creator) {
        this.context = context;
        this.creator = creator;
    }

    @Override
    public final Object a() {
        return null;
    }

    @Override
    public final Object b(zzcr zzcr) throws RemoteException {
        return zzcr.zzq(ObjectWrapper.wrap(this.context), this.creator, 252130000);
    }

    @Override
    public final Object c() {
        ObjectWrapper wrapper = (ObjectWrapper) ObjectWrapper.wrap(this.context);
        zzbyy signalGenerator = null;
        try {
            // If loading the class or the remote call throws zzr, RemoteException or
            // NullPointerException, signalGenerator stays null, so c returns null rather than
            // failing.
            signalGenerator = ((zzbzb) zzs.zzb(this.context, "com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl",
                    binder -> zzbza.zzb((IBinder) binder))).zze(wrapper, this.creator, 252130000);
        } catch (zzr | RemoteException | NullPointerException unused) {
        }
        return signalGenerator;
    }
}
