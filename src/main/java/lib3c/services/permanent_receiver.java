/*
 * Base for boot-time receivers that decide whether the notification service must run. Subclasses
 * supply isServiceRequired. On boot completion or a replacement of this package, onReceive starts
 * lib3c_notification_service when it is required and otherwise disables this receiver component.
 * updateService makes the same check on demand, but it also re-enables the receiver when the
 * service is required and stops the service when it is not, so the component's enabled state
 * follows the requirement.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.VersionUtils;

import lib3c.lib3c_root;
import lib3c.notifications.lib3c_notification_service;

public abstract class permanent_receiver extends BroadcastReceiver {
    public abstract boolean isServiceRequired(Context context);

    public final void disableComponent(Context context) {
        // getClass() names the concrete subclass, so each subclass disables its own manifest
        // entry. DONT_KILL_APP keeps the running process alive through the change.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, getClass()),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public final void updateService(Context context) {
        if (isServiceRequired(context)) {
            Intent startService = new Intent(context, lib3c_notification_service.class);
            VersionUtils.startServiceCompat(context, startService);
            // Re-enabling undoes any earlier disable, so the receiver gets boot broadcasts again.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, getClass()),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            context.stopService(new Intent(context, lib3c_notification_service.class));
            disableComponent(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // make sure we initialize lib3c before checking for requirements...
        lib3c_root.initAppContext(context);

        String action = null;
        if (intent != null)
            action = intent.getAction();
        // Other actions, and a null intent, do nothing beyond the context initialisation above.
        if ((Intent.ACTION_BOOT_COMPLETED.equals(action)) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (isServiceRequired(context)) {
                Intent startService = new Intent(context, lib3c_notification_service.class);
                VersionUtils.startServiceCompat(context, startService);
            } else
                disableComponent(context);
        }
    }
}
