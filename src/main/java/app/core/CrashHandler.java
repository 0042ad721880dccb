package app.core;

/**
 * Every uncaught exception is logged first, even the ones that never reach the default handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // record the exception
        Preconditions.logException(false, e);

        // CannotDeliverBroadcastException is swallowed, everything else goes to the default handler
        String errorName = ClassNames.forClass(e.getClass()).name();
        // A class name that resolves to null still goes to the default handler.
        if (errorName == null || !"CannotDeliverBroadcastException".equals(errorName)) {
            Preconditions.defaultHandler.uncaughtException(thread, e);
        }
    }
}
