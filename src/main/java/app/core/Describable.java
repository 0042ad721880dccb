/*
 * Marker interface extending BaseDescribable with no members of its own.
 */
package app.core;

public interface Describable extends BaseDescribable {
}
