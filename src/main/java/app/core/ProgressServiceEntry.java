package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import java.util.Date;

import lib3c.ui.progress.lib3c_progress_service;

/**
 * A long operation shown by the progress service: what its notification and dialog show, the
 * dialog bound to it, and the task that Cancel stops. Its hashCode is its id.
 */
public final class ProgressServiceEntry {
    public String name;
    public String title;
    public String message;
    public String message2;
    public int icon;
    /**
     * Set when the entry is made, not when it is registered.
     */
    public final Date started = new Date();
    public int percent;
    public int max1, progress1, type1 = 1;
    public int max2, progress2, type2 = 1;
    public boolean cancellable = true;
    public boolean indeterminate;
    public boolean notifyOnRemove = true;
    public Messenger messenger;
    public boolean bound;
    public BackgroundTask cancelHandler;

    /**
     * Adds the operation to those the service (lib3c_progress_service or a subclass) shows, and
     * has it show them.
     */
    public final void register(Context context, Class service) {
        // progressItems is shared with the service, so adding holds its lock.
        synchronized (lib3c_progress_service.progressItems) {
            lib3c_progress_service.progressItems.add(this);
        }
        // The service is started on every register, even when already running; the intent uses the
        // application context.
        VersionUtils.startServiceCompat(context, new Intent(context.getApplicationContext(), service));
    }
}
