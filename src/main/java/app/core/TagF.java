/*
 * Marker interface without members; it exists only as a type.
 */
package app.core;

public interface TagF {
}
