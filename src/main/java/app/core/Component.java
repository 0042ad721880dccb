package app.core;

/**
 * The event transport; the scheduler logs under its name.
 */
public final class Component {
}
