package app.core;

/**
 * A reflective access to a framework member failed (Play Core SplitCompat).
 */
public class ReflectionException extends RuntimeException {
    public ReflectionException(String message) {
        super(message);
    }

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
