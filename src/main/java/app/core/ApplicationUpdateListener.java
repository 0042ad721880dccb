/*
 * Update listener whose onUpdate reads the application's recorded version code.
 */
package app.core;

import android.content.Context;

import lib3c.ui.utils.lib3c_application_updated;

public final class ApplicationUpdateListener implements UpdateListener {
    @Override
    public final void onUpdate(Context context) {
        int version = lib3c_application_updated.versionCode;
    }
}
