package app.core;

/**
 * Stand-in for applandeo's calendar page-change listener (renamed copy).
 */
public interface PageChangeCallback {
}
