package app.core;

/**
 * Adds no members to Marker and only tags implementing types.
 */
public interface MarkerType extends Marker {

}
