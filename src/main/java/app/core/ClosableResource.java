package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * A handle on one of the app's databases. Handles on the same database share one open connection,
 * which is closed when the last handle is closed.
 */
public abstract class ClosableResource {
    /**
     * Open helpers by database name, with the number of open handles on each.
     */
    public static final HashMap<String, SQLiteOpenHelper> helpers = new HashMap<>();
    /**
     * Both maps are guarded by locking helpers. A name stays in helpers exactly while its count is
     * above zero.
     */
    public static final HashMap<String, Integer> openCounts = new HashMap<>();

    public final Context context;
    public final DatabaseSchema schema;
    /**
     * Set on the first close, so closing a handle twice lowers the count only once.
     */
    public boolean closed = false;

    public ClosableResource(Context context, final DatabaseSchema schema) {
        this.context = context;
        this.schema = schema;
        String name = schema.getName();
        synchronized (helpers) {
            // Only the first handle on a name makes the helper. Later handles reuse it, and the
            // version given then is the one kept.
            if (!helpers.containsKey(name)) {
                // The application context is held, so a helper that outlives an activity keeps no
                // reference to it.
                helpers.put(name, new SQLiteOpenHelper(context.getApplicationContext(), name, null, schema.getVersion()) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        schema.onCreateSchema(db);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        schema.onUpgradeSchema(db, oldVersion);
                    }
                });
            }
            Integer count = openCounts.get(name);
            openCounts.put(name, count == null ? 1 : count + 1);
        }
    }

    public SQLiteDatabase getDb() {
        synchronized (helpers) {
            // Call only while this handle is open. After the last close the name has no helper
            // left.
            return helpers.get(schema.getName()).getWritableDatabase();
        }
    }

    /**
     * The number of handles still open on this database.
     */
    public int getOpenCount() {
        synchronized (helpers) {
            Integer count = openCounts.get(schema.getName());
            return count == null ? 0 : count;
        }
    }

    public void close() {
        String name = schema.getName();
        synchronized (helpers) {
            if (closed) return;
            closed = true;
            int count = openCounts.get(name) - 1;
            openCounts.put(name, count);
            // The last handle closes the shared connection and drops the helper, so the next
            // handle opens the database anew.
            if (count == 0) {
                helpers.remove(name).close();
            }
        }
    }
}
