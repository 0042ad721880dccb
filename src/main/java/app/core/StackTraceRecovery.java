package app.core;

public abstract class StackTraceRecovery {

    public static final int stackTraceOffset;

    static {
        // Builds coroutine stack trace markers; class name lookups fall back to fixed names if
        // they fail.
        stackTraceOffset = 0;
        Throwable e = new Exception();
        String CC = CommonUtils.class.getSimpleName();
        StackTraceElement liner = e.getStackTrace()[0];
        new StackTraceElement("_COROUTINE." + CC, "_", liner.getFileName(), liner.getLineNumber());
        Object businessObj;
        try {
            businessObj = BaseContinuation.class.getCanonicalName();
        } catch (Throwable t) {
            businessObj = FileAccess.createFailure(t);
        }
        // When the lookup recorded a failure, the fixed class name is used instead.
        String baseContinuationImplClassName = NullCheck.exceptionOrNull(businessObj)!=null  ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : (String) businessObj;
        try {
            businessObj = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable t) {
            businessObj = FileAccess.createFailure(t);
        }
        String stackTraceRecoveryClassName = NullCheck.exceptionOrNull(businessObj)!=null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : (String) businessObj;
    }
}
