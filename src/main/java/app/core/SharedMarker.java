/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package app.core;

public interface SharedMarker {
}
