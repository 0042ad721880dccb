/*
 * Empty interface that declares nothing; it only tags the types that implement it.
 */
package app.core;

public interface TagMarker {
}
