package app.core;

/**
 * Stand-in for kotlinx.coroutines' job state (renamed copy).
 */
public interface JobState {
}
