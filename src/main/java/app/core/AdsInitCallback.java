/*
 * Finishes SDK initialization. Under the SDK service's lock it updates two state flags and takes
 * every queued completion listener. It then notifies each listener with one status built from the
 * reported list.
 */
package app.core;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.zzey;
import com.google.android.gms.internal.ads.zzbmh;

import java.util.ArrayList;
import java.util.List;

public final class AdsInitCallback extends zzbmh {

    public final zzey sdkService;

    public AdsInitCallback(zzey sdkService) {
        this.sdkService = sdkService;
    }

    @Override
    public final void zzb(List list) {

        ArrayList listeners;
        synchronized (zzey.zzi(sdkService)) {

            zzey.zzo(sdkService, false);
            zzey.zzn(sdkService, true);

            // Copying and clearing inside the same lock means each queued listener is handed to
            // this call only. The loop below can then run the listeners without holding the lock.
            listeners = new ArrayList(zzey.zzk(sdkService));
            zzey.zzk(sdkService).clear();
        }

        InitializationStatus initializationStatus = zzey.zzd(list);
        int count = listeners.size();
        for(int i=0; i<count; i++)
            ((OnInitializationCompleteListener) listeners.get(i)).onInitializationComplete(initializationStatus);
    }
}
