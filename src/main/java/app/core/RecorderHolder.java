package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A connection to the task recorder (an app serving "lib3c.services.recorder_interface"), told of
 * each process the app kills. Connect and disconnect off the main thread.
 */
public final class RecorderHolder implements ServiceConnection {
    public static final String DESCRIPTOR = "lib3c.services.recorder_interface";
    public final CountDownLatch connected = new CountDownLatch(1);
    public ProgressCallback recorder;

    /**
     * Binds to the recorder if one is installed, waiting up to a second; null when there is none.
     */
    public static RecorderHolder connect(Context context) {
        Intent intent = new Intent(DESCRIPTOR);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) return null;
        intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        RecorderHolder holder = new RecorderHolder();
        if (!context.bindService(intent, holder, Context.BIND_AUTO_CREATE)) {
            context.unbindService(holder);
            return null;
        }
        try {
            holder.connected.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        return holder;
    }

    public static void disconnect(Context context, RecorderHolder holder) {
        if (holder != null) {
            context.unbindService(holder);
            holder.recorder = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        recorder = new ProgressCallback() {
            @Override
            public void onProgress(int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    service.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return service;
            }
        };
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        recorder = null;
    }
}
