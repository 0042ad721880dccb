package app.core;

import android.content.Context;

import lib3c.service.boot.lib3c_boot_service;

/**
 * The work to do once the app was updated.
 */
public class UpdateHelper {

    /**
     * An update leaves the boot receiver as the package declares it: it is set again from what is
     * to be restored at boot.
     */
    public static void handleUpdate(Context context) {
        // The application context, so no short-lived component is handed on.
        lib3c_boot_service.updateReceiverState(context.getApplicationContext());
    }
}
