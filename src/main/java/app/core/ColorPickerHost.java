package app.core;

/**
 * Ties a color view to the dialog it sits in, so that confirming the color closes the dialog.
 */
public final class ColorPickerHost implements OnColorSelectedListener {
    public final ColorPickerDialog dialog;

    /**
     * The dialog is kept so that selecting a color can close it.
     */
    public ColorPickerHost(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }
}
