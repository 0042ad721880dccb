package app.core;

/**
 * Marker interface extending BaseMarker2 with no members.
 */
public interface ExtendedMarker extends BaseMarker2 {
}
