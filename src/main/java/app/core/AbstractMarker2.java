/*
 * Empty abstract base type with no members, so subclasses inherit nothing.
 */
package app.core;

public abstract class AbstractMarker2 {
}
