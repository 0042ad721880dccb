package app.core;

import android.content.Context;

/**
 * Stand-in for Play Core's split-install broadcast registrar (needs the Play store): no install
 * broadcasts come here, so there is nothing to register.
 */
public final class ReceiverRegistrar {
    private static ReceiverRegistrar instance;
    public boolean alwaysOn;

    public static synchronized ReceiverRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar();
        }
        return instance;
    }

    public void updateRegistration() {
    }
}
