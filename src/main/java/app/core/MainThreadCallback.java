/*
 * Relays notifications to the main thread. Each onNotify posts a new ScheduleTask, built from this
 * callback and its tags and tag, to the main looper, whatever thread sent the notification.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadCallback extends AppUtils {
    public final InAppPurchaseDialog owner;
    public final String[] tags;
    public final String tag;

    public MainThreadCallback(InAppPurchaseDialog owner, String[] tags, String tag) {
        this.owner = owner;
        this.tags = tags;
        this.tag = tag;
    }

    @Override
    public final void onNotify(Object sender, boolean fromSystem) {
        new Handler(Looper.getMainLooper()).post(new ScheduleTask(this, tags, tag));
    }
}
