package app.core;

/**
 * An activity whose tabs share one search text.
 */
public interface TabbedActivityHost {
}
