package app.core;

import java.util.Objects;

public final class WrappedException extends RuntimeException {
    public static final int DEFAULT_CODE = 0;

    public WrappedException(String message, Throwable th) {
        super(message, th);
    }

    @Override
    public final synchronized Throwable getCause() {
        java.lang.Throwable th = super.getCause();
        Objects.requireNonNull(th);
        return th;
    }
}
