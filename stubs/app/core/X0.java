package app.core;

/**
 * Stand-in for the datatransport's batched log request base (minified, not served).
 */
public abstract class X0 {
}
