package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.UiInterfaceStub;

/**
 * Returns a new UiInterfaceStub for each bind, with its local interface attached under the
 * descriptor string.
 */
public class ui_service extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        UiInterfaceStub binder = new UiInterfaceStub();
        binder.attachInterface(binder, "lib3c.services.ui_interface");
        return binder;
    }
}
