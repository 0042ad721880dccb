/*
 * Static setup that fixes stackTraceOffset at 0. It builds a synthetic "_COROUTINE" stack frame
 * from the first frame of a fresh exception and looks up the canonical names of BaseContinuation
 * and of this class. Each lookup is wrapped so that a thrown error becomes a failure value, and
 * NullCheck.exceptionOrNull then selects a fixed fallback class name instead.
 */
package app.core;

public abstract class StackTraceRecovery {

    public static final int stackTraceOffset;

    static {
        stackTraceOffset = 0;
        Throwable e = new Exception();
        String className = CommonUtils.class.getSimpleName();
        StackTraceElement frame = e.getStackTrace()[0];
        new StackTraceElement("_COROUTINE." + className, "_", frame.getFileName(), frame.getLineNumber());
        Object nameOrFailure;
        try {
            nameOrFailure = BaseContinuation.class.getCanonicalName();
        } catch (Throwable t) {
            nameOrFailure = FileAccess.createFailure(t);
        }
        String baseContinuationImplClassName = NullCheck.exceptionOrNull(nameOrFailure)!=null  ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : (String) nameOrFailure;
        try {
            nameOrFailure = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable t) {
            nameOrFailure = FileAccess.createFailure(t);
        }
        String stackTraceRecoveryClassName = NullCheck.exceptionOrNull(nameOrFailure)!=null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : (String) nameOrFailure;
    }
}
