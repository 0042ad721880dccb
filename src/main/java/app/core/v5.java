package app.core;

/**
 * Marks function types (as Kotlin's Function): SequenceSource is one.
 */
public interface v5 {
}
