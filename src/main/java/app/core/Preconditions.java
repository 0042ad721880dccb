package app.core;

import android.util.Log;

/**
 * The app's checks and its log of failures.
 */
public final class Preconditions {

    /**
     * Logs a failure; a severe one as an error, any other as a warning.
     */
    public static void logException(boolean severe, Throwable th) {
        if (severe) {
            Log.e("3c.lib", "Unexpected failure", th);
        } else {
            Log.w("3c.lib", "Unexpected failure", th);
        }
    }
}
