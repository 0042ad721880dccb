/*
 * Runs one of several unrelated deferred jobs, chosen by an action code, on the object it was
 * built with. Each branch casts the target to the type that branch expects, then works only on
 * that object. The jobs are: refreshing a dialog's layout, starting a runner on the current
 * thread, marking a billing connection as lost, telling an ad listener that loading failed,
 * delivering a stored error result, turning a receiver always on, and cleaning split storage.
 */
package app.core;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzfk;
import com.google.android.gms.ads.internal.client.zzfm;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zzb;

public final class DeferredTask implements Runnable {
    /**
     * Values 0 to 6 pick a case in run, and any other value runs the split storage cleanup.
     */
    public final int action;
    /**
     * Its runtime type must match the branch chosen by action, or the cast in run throws
     * ClassCastException.
     */
    public final Object target;

    public DeferredTask(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override 
    public final void run() {
        switch (this.action) {
            case 0:
                ThemedDialog dialog = (ThemedDialog) this.target;
                View view = dialog.contentView;
                // Nothing is done when the dialog has no content view yet.
                if (view != null) {
                    view.requestApplyInsets();
                    dialog.contentView.requestLayout();
                    return;
                }
                return;
            case 1:
                Thread currentThread = Thread.currentThread();
                zzb runner = (zzb) this.target;
                // The current thread is handed to the runner before its work is started.
                zzb.zzc(runner, currentThread);
                runner.zza();
                return;
            case 2:
                ClientConnection connection = (ClientConnection) this.target;
                // The client is marked disconnected and its service cleared before the
                // not-connected result is logged and delivered, in that order.
                connection.client.state = 0;
                connection.client.service = null;
                connection.client.logEvent(LogPayloads.newLogPayload(24, 6, BillingResults.notConnected));
                connection.deliverResult(BillingResults.notConnected);
                return;
            case 3:
                zzfk loader = ((AdLoaderHolder) this.target).loader;
                // With no listener there is nothing to notify; a RemoteException from the listener
                // is only logged.
                if (zzfk.zzb(loader) != null) {
                    try {
                        zzfk.zzb(loader).zze(1);
                        return;
                    } catch (RemoteException e) {
                        zzo.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                zzfm adLoader = (zzfm) this.target;
                if (zzfm.zzb(adLoader) != null) {
                    try {
                        zzfm.zzb(adLoader).zze(1);
                        return;
                    } catch (RemoteException e) {
                        zzo.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                // The nested holder is read and its result delivered while the outer holder's lock
                // is held.
                synchronized (((SyncHolder) this.target).lock) {
                    SyncHolder holder = (SyncHolder) ((SyncHolder) this.target).value;
                    if (holder != null) {
                        ((ErrorResult) holder.value).deliver();
                    }
                }
                return;
            case 6:
                enableReceiverAlwaysOn();
                return;
            // Any action outside 0 to 6 lands here; a failure of the cleanup is logged and not
            // rethrown.
            default:
                try {
                    ((SplitLoader) this.target).storage.cleanup();
                    return;
                } catch (Exception e) {
                    Log.e("SplitCompat", "Failed to cleanup splitcompat storage", e);
                    return;
                }
        }
    }

    private void enableReceiverAlwaysOn() {
        Context context = (Context) this.target;
        try {
            ReceiverRegistrar registrar = ReceiverRegistrar.getInstance(context);
            // The flag change and the registration update happen together under the registrar's
            // monitor.
            synchronized (registrar) {
                registrar.alwaysOn = true;
                registrar.updateRegistration();
            }
        } catch (SecurityException e) {
            Log.e("SplitCompat", "Failed to set broadcast receiver to always on.");
        }
    }
}
