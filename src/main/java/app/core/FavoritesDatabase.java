package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The file browser's favourite folders, by name, in lib3c_files.db.
 */
public final class FavoritesDatabase extends ClosableResource {

    public FavoritesDatabase(Context context) {
        super(context, new ProfileDbOptions(13));
    }

    public String[] getFavoriteNames() {
        return query(0);
    }

    /**
     * The paths in the same order as getFavoriteNames.
     */
    public String[] getFavoritePaths() {
        return query(1);
    }

    private String[] query(int column) {
        ArrayList<String> values = new ArrayList<>();
        // Both columns are read in name order, so names and paths from separate calls line up by
        // index while nothing changes in between.
        try (Cursor c = getDb().query("explorer_favs", new String[]{"name", "path"}, null, null, null, null, "name")) {
            while (c.moveToNext()) values.add(c.getString(column));
        }
        return values.toArray(new String[0]);
    }

    /**
     * Adds the favourite, or replaces the one of the same name.
     */
    public void saveFavorite(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        // A row clashing on a unique constraint is replaced instead of failing the insert.
        getDb().insertWithOnConflict("explorer_favs", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Gives the favourite named oldName a new name and path.
     */
    public void updateFavorite(String oldName, String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        // If no favourite is named oldName, nothing changes and nothing is added.
        getDb().update("explorer_favs", values, "name = ?", new String[]{oldName});
    }

    public void deleteFavorite(String name) {
        // Deleting a name that is not stored changes nothing.
        getDb().delete("explorer_favs", "name = ?", new String[]{name});
    }
}
