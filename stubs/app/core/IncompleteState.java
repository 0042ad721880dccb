package app.core;

/**
 * Stand-in for kotlinx.coroutines' incomplete job state (renamed copy), which links to its parent.
 */
public interface IncompleteState extends JobState, ParentLink {
}
