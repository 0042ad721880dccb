package app.core;

/**
 * Told when a toggle is switched on or off.
 */
public abstract class ToggleBase {
    /**
     * Called with the toggle's new state, true when switched on.
     */
    public abstract void apply(boolean enabled);
}
