package app.core;

/**
 * Adds no members of its own; only carries the BaseMarker2 contract under another type.
 */
public interface ExtendedMarker extends BaseMarker2 {
}
