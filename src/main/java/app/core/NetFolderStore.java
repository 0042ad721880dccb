/*
 * Reads saved network folders from a SQLite table into an in-memory map that is keyed and sorted
 * by folder name. The caller supplies the database, and the map accumulates across load calls.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.TreeMap;

/**
 * The network folders saved in a table of the files database, by name.
 */
public final class NetFolderStore {
    public final Context context;
    public final SQLiteDatabase database;
    /**
     * Loading again does not clear the map: rows are merged in, and a later row with the same name
     * replaces the earlier folder.
     */
    public final TreeMap<String, NetFolder> folders = new TreeMap<>();

    public NetFolderStore(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Reads the folders of a table (explorer_nets for null); columns the table lacks stay unset.
     */
    public void load(String table) {
        // The cursor is closed by try-with-resources; a failing query or read is logged and keeps
        // any folders read before the failure.
        try (Cursor cursor = database.query(table == null ? "explorer_nets" : table, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                NetFolder folder = new NetFolder();
                folder.name = string(cursor, "name");
                folder.path = string(cursor, "path");
                folder.domain = string(cursor, "domain");
                folder.password = string(cursor, "password");
                folder.user = string(cursor, "user");
                folder.server = string(cursor, "server");
                int index = cursor.getColumnIndex("type");
                folder.type = index == -1 ? 0 : cursor.getInt(index);
                index = cursor.getColumnIndex("port");
                folder.port = index == -1 ? 0 : cursor.getInt(index);
                index = cursor.getColumnIndex("secure");
                // secure is true only when the column exists and holds a non-zero value.
                folder.secure = index != -1 && cursor.getInt(index) != 0;
                // Rows without a name are dropped, since the name is the map key.
                if (folder.name != null) {
                    folders.put(folder.name, folder);
                }
            }
        } catch (Exception e) {
            Log.w("3c.db", "Failed to load net folders from " + table, e);
        }
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }
}
