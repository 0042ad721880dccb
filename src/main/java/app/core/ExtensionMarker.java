/*
 * Marker interface that adds no members to BaseMarker2.
 */
package app.core;

public interface ExtensionMarker extends BaseMarker2 {
}
