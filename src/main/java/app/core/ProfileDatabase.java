package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * A handle on the profiles database, or (mode 2) on the search history: the queries submitted in
 * each group of searches, newest first.
 */
public final class ProfileDatabase extends ClosableResource {

    public ProfileDatabase(Context context, int mode) {
        // Only mode 2 differs; every other mode, 0 included, gets 15.
        super(context, new ProfileDbOptions(mode == 2 ? 16 : 15));
    }

    public ProfileDatabase(Context context, ProfileDbOptions options) {
        super(context, options);
    }

    /**
     * The profile with the given id, or null when there is none.
     */
    public ProfileEntry getProfile(long id) {
        // The cursor closes on return, so the entry is built while it is open.
        try (Cursor cursor = getDb().query("profile", new String[]{"id", "type", "profile"}, "id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // An id with no row gives null.
            if (!cursor.moveToFirst()) return null;
            return new ProfileEntry(cursor.getLong(0), cursor.getLong(1), cursor.getString(2));
        }
    }

    /**
     * The searches of a group.
     */
    public Cursor getCursor(String group) {
        // The cursor is returned open; the caller must close it.
        return getDb().query("search_history", new String[]{"_id", "search_string"}, "group_id = ?",
                new String[]{group}, null, null, "_id DESC");
    }

    /**
     * The searches of every group that start with the given text (all of them for null).
     */
    public Cursor getSearchHistory(String text) {
        // Null searches with "", which matches every row; '%' or '_' in the text act as LIKE
        // wildcards.
        String prefix = text == null ? "" : text;
        return getDb().query("search_history", new String[]{"_id", "search_string"}, "search_string LIKE ?",
                new String[]{prefix + "%"}, null, null, "_id DESC");
    }

    /**
     * Stores a search in its group, once: a repeated search moves to the top.
     */
    public boolean addSearchHistory(String group, String text) {
        // A null or empty search is not stored.
        if (text == null || text.length() == 0) {
            return false;
        }
        // Deleting the old copy first keeps one row per search in a group and gives it a new _id,
        // so it sorts first.
        getDb().delete("search_history", "group_id = ? AND search_string = ?", new String[]{group, text});
        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("search_string", text);
        // insert returns -1 when the row could not be written.
        return getDb().insert("search_history", null, values) != -1;
    }

    /**
     * The boot profile (the one whose flags hold bit 1), or null when there is none.
     */
    public ProfileEntry getBootProfile() {
        // Several rows may have bit 1; the lowest id is taken, one row at most.
        try (Cursor cursor = getDb().query("profile", new String[]{"id", "type", "profile"}, "(type & 1) != 0",
                null, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) return null;
            return new ProfileEntry(cursor.getLong(0), cursor.getLong(1), cursor.getString(2));
        }
    }

    /**
     * The boot profile, or a new empty one (not saved yet) when there is none.
     */
    public ProfileEntry getBootProfileOrDefault() {
        ProfileEntry entry = getBootProfile();
        // The default has id -1 and flags 1, so saveProfile inserts it as the boot profile.
        return entry != null ? entry : new ProfileEntry(-1, 1, new ProfileConfig(null));
    }

    /**
     * Stores the profile: a new row for an entry not saved yet (its id is then set), else its row.
     */
    public void saveProfile(ProfileEntry entry) {
        ContentValues values = new ContentValues();
        values.put("type", entry.flags);
        // The whole entry text, name and extra values included, goes in the profile column.
        values.put("profile", entry.toString());
        // On a failed insert the id becomes -1 again, so the entry stays unsaved.
        if (entry.id == -1) {
            entry.id = getDb().insert("profile", null, values);
        } else {
            // An id with no row updates nothing.
            getDb().update("profile", values, "id = ?", new String[]{String.valueOf(entry.id)});
        }
    }

    public void release() {
        close();
    }
}
