package app.core;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one of the app's databases: its file name, version and how its tables are made and
 * upgraded.
 */
public interface DatabaseSchema {
    String getName();

    int getVersion();

    void onCreateSchema(SQLiteDatabase database);

    /**
     * Gets only the old version; the new one is getVersion().
     */
    void onUpgradeSchema(SQLiteDatabase database, int oldVersion);
}
