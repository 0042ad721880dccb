/*
 * Empty abstract base with no members; subclasses share only the type.
 */
package app.core;

public abstract class CoroutineMarker {
}
