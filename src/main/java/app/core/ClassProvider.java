/*
 * Tagged2 that also reports a target Class to its callers.
 */
package app.core;

public interface ClassProvider extends Tagged2 {
    Class getTargetClass();
}
