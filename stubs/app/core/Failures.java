package app.core;

/**
 * Stand-in for Kotlin's Result.throwOnFailure (renamed copy): a failure value is thrown.
 */
public final class Failures {

    public static void raise(Object value) {
        if (value instanceof Throwable) {
            // Kotlin throws the failure itself; this wraps it.
            throw new RuntimeException((Throwable) value);
        }
    }
}
