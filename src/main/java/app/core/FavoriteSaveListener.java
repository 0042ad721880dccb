/*
 * Saves a favourite when the edit dialog's OK button is pressed: the typed name and path are
 * trimmed, the click is ignored if either is empty, the storage prefix is restored, and the
 * favourite is inserted or updated in the favourites database before the callback is told.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The OK button of the favourite edit dialog: stores the favourite under its new name and path,
 * with its "SD:" or "URI:" prefix put back, then tells the callback.
 */
public final class FavoriteSaveListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String oldName;
    public final boolean inUri;
    public final boolean inSdCard;
    public final EditText nameView;
    public final EditText pathView;
    public final FavoriteEditCallback callback;

    public FavoriteSaveListener(Activity activity, String oldName, boolean inUri, boolean inSdCard,
                                EditText nameView, EditText pathView, FavoriteEditCallback callback) {
        this.activity = activity;
        this.oldName = oldName;
        this.inUri = inUri;
        this.inSdCard = inSdCard;
        this.nameView = nameView;
        this.pathView = pathView;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameView.getText().toString().trim();
        String path = pathView.getText().toString().trim();
        // Returning early saves nothing and leaves the callback untold.
        if (name.length() == 0 || path.length() == 0) return;
        // URI wins over SD when both flags are set; e.g. "Music" on SD becomes "SD:Music".
        name = (inUri ? "URI:" : inSdCard ? "SD:" : "") + name;

        FavoritesDatabase db = new FavoritesDatabase(activity);
        // An empty oldName marks a new favourite and a non-empty one renames that row, so oldName
        // must not be null.
        if (oldName.length() == 0) db.saveFavorite(name, path);
        else db.updateFavorite(oldName, name, path);
        db.close();
        // The callback receives the prefixed name, the same one that was stored.
        if (callback != null) callback.onFavoriteSaved(oldName, name, path);
    }
}
