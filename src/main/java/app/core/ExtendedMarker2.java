/*
 * Adds no members to ExtendedMarker and only marks implementing types.
 */
package app.core;

public interface ExtendedMarker2 extends ExtendedMarker {
}
