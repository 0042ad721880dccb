/*
 * Offers a NativeViewDelegateBase caller three ways to get an object from the Play services ads
 * code: no object at all, a call through a remote zzcr interface, or local loading of the creator
 * class named by its string. Both real paths pass the wrapped Context, the stored creator and the
 * same constant, so a change to that constant belongs in both places.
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
import com.google.android.gms.internal.ads.zzbth;
import com.google.android.gms.internal.ads.zzbtj;
import com.google.android.gms.internal.ads.zzbtk;

public final class DynamiteOfflineUtilsLoader extends NativeViewDelegateBase
{
    public final Context context;
    public final zzbpo creator;

    public DynamiteOfflineUtilsLoader(Context context, zzbpo creator)
    {
        this.context = context;
        this.creator = creator;
    }

    @Override
    public final Object loadNull()
    {
        return null;
    }

    @Override
    public final Object loadFromRemote(zzcr zzcr) throws RemoteException
    {
        ObjectWrapper<Context> wrapper = (ObjectWrapper<Context>) ObjectWrapper.wrap(context);
        // A RemoteException from this call reaches the caller, whereas the local path absorbs its
        // failures.
        return zzcr.zzm(wrapper, creator, 252130000);
    }

    @Override
    public final Object loadFromLocal()
    {
        ObjectWrapper<Context> wrapper = (ObjectWrapper<Context>) ObjectWrapper.wrap(context);
        zzbth offlineUtils = null;
        try {
            // The named class is obtained through zzs.zzb with a lambda that adapts the raw
            // binder, and zze on that object produces the returned value.
            offlineUtils = ((zzbtk) zzs.zzb(context, "com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl",
                    binder -> zzbtj.zzb((IBinder) binder))).zze(wrapper, this.creator, 252130000);
        } catch (zzr | RemoteException | NullPointerException e) {
            // loading failures leave the result null
        }
        return offlineUtils;
    }
}
