/*
 * Subclasses define process, which takes a value and reports through the given ErrorResult.
 */
package app.core;

public abstract class ResultHandler {
    public abstract void process(Object value, ErrorResult sink);
}
