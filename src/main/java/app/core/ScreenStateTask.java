package app.core;

import android.content.Context;
import android.content.Intent;

import lib3c.notifications.lib3c_notification_service;

/**
 * Tells the notification service that the screen went off (0) or on (1): it refreshes at once
 * and goes on at the rate for that state.
 */
public final class ScreenStateTask extends BackgroundTask<Void, Void, Void> {
    public final Context context;
    public final int screenOn;

    public ScreenStateTask(Context context, int screenOn) {
        this.context = context.getApplicationContext();
        this.screenOn = screenOn;
    }

    @Override
    public Void doInBackground(Void... params) {
        VersionUtils.startServiceCompat(context, new Intent(context, lib3c_notification_service.class));
        return null;
    }
}
