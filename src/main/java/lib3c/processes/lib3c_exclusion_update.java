/*
 * A one-shot started service that reloads the process and system exclusion lists into the static
 * fields shared through ExclusionStore, then stops itself. It is not restarted if killed.
 */
package lib3c.processes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.ExclusionStore;
import app.core.AppUtils;

public class lib3c_exclusion_update extends Service {

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.initContext(this);

        ExclusionStore.processExclusions = ExclusionStore.loadProcessExclusions();
        ExclusionStore.systemExclusions = ExclusionStore.loadSystemExclusions();

        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
