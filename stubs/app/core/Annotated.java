package app.core;

/**
 * Stand-in for Kotlin reflection's KAnnotatedElement (renamed copy), which adds no members that this app calls.
 */
public interface Annotated {
}
