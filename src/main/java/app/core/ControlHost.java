package app.core;

/**
 * A tab fragment whose views hold controls, bound again each time its layout is replaced.
 */
public abstract class ControlHost extends FilterFragment {
}
