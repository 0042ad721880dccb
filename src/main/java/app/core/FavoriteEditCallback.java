package app.core;

/**
 * Told when a favourite was added or changed through the edit dialog.
 */
public interface FavoriteEditCallback {
    /**
     * oldName is empty for a newly added favourite; name already carries its prefix.
     */
    void onFavoriteSaved(String oldName, String name, String path);
}
