package app.core;

/**
 * Receives the color a picker widget now shows.
 */
public interface ColorChangeListener {
    /**
     * The color is an Android ARGB int, alpha included.
     */
    void onColorChanged(int color);
}
