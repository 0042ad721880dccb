/*
 * Single-method test on an untyped object, returning true or false.
 */
package app.core;

public interface ObjectPredicate {
    boolean test(Object object);
}
