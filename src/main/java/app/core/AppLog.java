package app.core;

/**
 * The log of failures seen by the app's background work.
 */
public final class AppLog {

    public static void logException(boolean severe, Throwable th) {
        Preconditions.logException(severe, th);
    }
}
