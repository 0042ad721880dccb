package app.core;

/**
 * Single-method interface that exposes one stored value as an untyped Object.
 */
public interface ValueHolder {
    Object getValue();
}
