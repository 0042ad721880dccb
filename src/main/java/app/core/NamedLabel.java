/*
 * Holds one label string, fixed at construction.
 */
package app.core;

public final class NamedLabel {
    public final String label;

    public NamedLabel(String label) {
        this.label = label;
    }
}
