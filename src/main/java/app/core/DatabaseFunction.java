package app.core;

/**
 * Work run against an open database; returns its result.
 */
public interface DatabaseFunction {
    /**
     * The database arrives as Object, so the function casts it itself.
     */
    Object apply(Object database);
}
