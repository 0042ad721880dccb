package app.core;

/**
 * Marker interface that adds nothing to BaseMarker2 beyond its own type.
 */
public interface TaggedMarker extends BaseMarker2 {
}
