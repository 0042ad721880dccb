package app.core;

/**
 * Stand-in for Kotlin's Result.exceptionOrNull (renamed copy): the failure a value holds, if any.
 */
public final class NullCheck {

    /**
     * Any Throwable value counts as a failure here; Kotlin checks for its failure wrapper.
     */
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Throwable ? (Throwable) value : null;
    }
}
