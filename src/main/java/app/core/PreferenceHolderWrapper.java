/*
 * Holds a single PreferenceHolder reference, fixed at construction.
 */
package app.core;

public final class PreferenceHolderWrapper {
    public final PreferenceHolder source;

    public PreferenceHolderWrapper(PreferenceHolder source) {
        this.source = source;
    }
}
