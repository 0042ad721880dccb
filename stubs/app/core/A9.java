package app.core;

/**
 * Stand-in for a minified library reference holder (not served): the value it holds.
 */
public interface A9 {
    Object get();
}
