package app.core;

import android.util.Log;

/**
 * The app's checks and its log of failures.
 */
public final class Preconditions {
    /**
     * The handler of uncaught exceptions the process started with, which CrashHandler hands on to.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Puts CrashHandler before the process's handler of uncaught exceptions, once a process.
     */
    public static void installCrashHandler() {
        // The check matters on a second call: CrashHandler would otherwise be saved as the handler
        // it hands on to, and so would call itself.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void logMessage(String message) {
        Log.w("3c.lib", message);
    }

    /**
     * Logs a failure; a severe one as an error, any other as a warning.
     */
    public static void logException(boolean severe, Throwable th) {
        // Both levels use the same tag and text; only the priority differs.
        if (severe) {
            Log.e("3c.lib", "Unexpected failure", th);
        } else {
            Log.w("3c.lib", "Unexpected failure", th);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null; otherwise the first value's equals decides, so its class sets the
        // rule.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        // The NullPointerException thrown here has a null message.
        checkNotNull(value, null);
    }
}
