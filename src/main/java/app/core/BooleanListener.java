package app.core;

/**
 * Reports a single boolean change.
 */
public interface BooleanListener {
    // Change callback with a single boolean value
    void onChanged(boolean value);
}
