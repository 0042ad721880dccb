/*
 * Connects a lib3c_ui_progress activity to a progress service through Messengers. On connect the
 * binder is wrapped and message 0 is sent; each message carries clientId in arg1 and a reply
 * Messenger whose ProgressHandler runs on the main looper and holds the activity weakly. On
 * disconnect the service is dropped and the activity, if still alive, is finished. progressRef
 * must be set before the connection is used.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.lang.ref.WeakReference;

import lib3c.ui.progress.lib3c_ui_progress;

public final class ProgressServiceConnection implements ServiceConnection {
    public WeakReference progressRef;
    public Messenger service;
    public Messenger replyMessenger;
    public int clientId;

    public final void sendMessage(int what) {
        Message msg = Message.obtain(null, what);
        msg.arg1 = this.clientId;
        if (msg.replyTo == null) {
            // The reply Messenger is built once and reused, so every message names the same
            // handler.
            if (this.replyMessenger == null) {
                lib3c_ui_progress progressActivity = (lib3c_ui_progress) progressRef.get();
                ProgressHandler handler = new ProgressHandler(Looper.getMainLooper());
                handler.activityRef = new WeakReference<>(progressActivity);
                this.replyMessenger = new Messenger(handler);
            }
            msg.replyTo = this.replyMessenger;
        }
        try {
            // Messages sent while disconnected are dropped silently.
            if (service != null) {
                service.send(msg);
            }
        } catch (RemoteException e) {
            Log.e("3c.ui.progress", "Could not send message to progress service", e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = new Messenger(service);
        sendMessage(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e("3c.ui.progress", "Disconnected from progress service " + name);
        this.service = null;
        lib3c_ui_progress progressActivity = (lib3c_ui_progress) progressRef.get();
        if (progressActivity != null) {
            progressActivity.finish();
        }
    }
}
