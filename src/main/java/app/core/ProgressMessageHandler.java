/*
 * Handles messages from clients of the progress service and always acts on the first entry of the
 * shared lib3c_progress_service.progressItems list. With no entry, it tells the sender to cancel.
 * If the list is still empty, it also stops the service and clears its notification. Otherwise,
 * what 0 binds the sender's Messenger and pushes progress, 1 cancels the entry, and 2 unbinds it.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

import lib3c.ui.progress.lib3c_progress_service;

public final class ProgressMessageHandler extends Handler {
    /**
     * Both context and serviceClass must be set before the first message arrives, because both are
     * dereferenced without null checks.
     */
    public Context context;
    public Class serviceClass;

    public ProgressMessageHandler(Looper looper) {
        super(looper);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        ProgressServiceEntry entry;
        ArrayList arrayList = lib3c_progress_service.progressItems;
        // Only the peek is locked. The list can change right after, so later code works on this
        // snapshot entry.
        synchronized (arrayList) {
            entry = !arrayList.isEmpty() ? (ProgressServiceEntry) arrayList.get(0) : null;
        }
        if (entry == null) {
            try {
                // Message 1 tells the unbound client to cancel; the sender must have set replyTo.
                Message cancel = Message.obtain(null, 1);
                message.replyTo.send(cancel);
            } catch (RemoteException e) {
                Log.w("3c.ui", "lib3c_progress_service - failed to  send cancel message to unbound client", e);
            }
            if (lib3c_progress_service.progressItems.isEmpty()) {
                this.context.getApplicationContext().stopService(new Intent(this.context.getApplicationContext(), this.serviceClass));
                // Notification id 4 is removed on API 34 and above, or when FOREGROUND_SERVICE is
                // not granted, and only if notifications are enabled.
                if (VersionUtils.isAtLeast(34) || this.context.checkCallingOrSelfPermission("android.permission.FOREGROUND_SERVICE") != PackageManager.PERMISSION_GRANTED) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context.getApplicationContext());
                    if (notificationManager.areNotificationsEnabled()) {
                        notificationManager.cancel(4);
                    }
                }
            }
        } else {
            int what = message.what;
            if (what == 0) {
                entry.messenger = message.replyTo;
                entry.bound = true;
                lib3c_progress_service.sendProgressUpdate(entry);
                VersionUtils.startServiceCompat(this.context, new Intent(this.context.getApplicationContext(), this.serviceClass));
            } else if (what == 1) {
                entry.messenger = null;
                entry.cancelHandler.cancel();
            } else if (what != 2) {
                Log.e("3c.ui", "lib3c_progress_service - unknown message id " + entry.hashCode() + " " + entry.name);
            } else {
                entry.messenger = null;
                entry.bound = false;
                VersionUtils.startServiceCompat(this.context, new Intent(this.context.getApplicationContext(), this.serviceClass));
            }
        }
    }
}
