package app.core;

/**
 * Holds the browser that opens the favourite picked in the favourites dialog.
 */
public final class ShortcutHolder {
    public final BrowseModel owner;

    public ShortcutHolder(BrowseModel owner) {
        this.owner = owner;
    }
}
