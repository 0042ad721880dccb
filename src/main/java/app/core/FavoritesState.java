package app.core;

/**
 * The saved favourite folders: names (with an optional "SD:" or "URI:" prefix) and their paths,
 * by the same index.
 */
public final class FavoritesState {
    public String[] names;
    /**
     * Indexed in step with names: paths[i] is the folder saved under names[i].
     */
    public String[] paths;
}
