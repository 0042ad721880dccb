package app.core;

/**
 * What a color view reports its confirmed color to; ColorPickerHost is the one kind.
 */
public interface OnColorSelectedListener {
}
