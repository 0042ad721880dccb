/*
 * Declares no members beyond those inherited from BaseMarker2.
 */
package app.core;

public interface MarkerInterface2 extends BaseMarker2 {
}
