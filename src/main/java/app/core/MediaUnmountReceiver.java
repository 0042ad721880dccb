/*
 * Reacts to storage broadcasts on behalf of a weakly held FileUtils probe. An unmount that carries
 * a data URI drops that path from mountedPaths, and any other intent triggers reload(context,
 * false); afterwards the optional listener is refreshed. Nothing happens once the probe is gone,
 * and storageRef has to be set before a broadcast arrives.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final public class MediaUnmountReceiver extends BroadcastReceiver {
    public WeakReference storageRef;
    public Refreshable listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        FileUtils storageProbe = (FileUtils) this.storageRef.get();
        if (storageProbe != null) {
            if (!"android.intent.action.MEDIA_UNMOUNTED".equals(intent.getAction()) || intent.getData() == null) {
                storageProbe.reload(context, false);
            } else {
                storageProbe.mountedPaths.remove(intent.getData().getPath());
            }
            Refreshable listener = this.listener;
            if (listener != null) {
                listener.refresh();
            }
        }
    }
}
