/*
 * Unchecked exception whose getCause does not accept a null cause: requireNonNull throws
 * NullPointerException if the exception was built with null.
 */
package app.core;

import java.util.Objects;

public final class WrappedException extends RuntimeException {
    public static final int DEFAULT_CODE = 0;

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public final synchronized Throwable getCause() {
        Throwable cause = super.getCause();
        Objects.requireNonNull(cause);
        return cause;
    }
}
