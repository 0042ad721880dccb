package app.core;

/**
 * Marker interface extending BaseMarker2 with no members.
 * Adds no members of its own; only carries the BaseMarker2 contract under another type.
 */
public interface ExtendedMarker extends BaseMarker2 {
}
