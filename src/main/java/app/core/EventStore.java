/*
 * Keeps transport events in SQLite across four tables: destinations keyed by backend name,
 * priority and extras; the events that reference them; each event's metadata; and per-source
 * counts of dropped events. loadEvents finds one destination's row, then reads its events in id
 * order up to a limit, and updatePayloadReason adds to a dropped count inside one transaction.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The transport events waiting to be sent, kept in SQLite: loads batches of one destination's
 * events, deletes sent ones and counts the dropped ones by reason.
 */
public final class EventStore extends SQLiteOpenHelper {
    public static final int schemaVersion = 1;
    public final EventStoreConfig config = EventStoreConfig.DEFAULT;

    public EventStore(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A destination is unique by backend name, priority and extras together; extras holds the
        // Base64 text that loadEvents matches, or null.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT, UNIQUE(backend_name, priority, extras))");
        // code may be null; loadEvents reads a null back as a null Integer rather than 0.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
        // One counter row per source and reason; updatePayloadReason looks up this key pair to
        // choose between update and insert.
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
    }

    /**
     * The empty body keeps the existing tables unchanged when the database is opened at a higher
     * version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * SQLiteOpenHelper opens the database on first use, running onCreate if needed, then returns
     * the same open connection on later calls.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * The ids of the events as an SQL list, e.g. "(1,2,3)".
     */
    public static String joinIds(Iterable events) {
        // An empty iterable gives "()"; an element that is not a PersistedEvent throws
        // ClassCastException at the cast.
        StringBuilder sb = new StringBuilder("(");
        Iterator it = events.iterator();
        while (it.hasNext()) {
            sb.append(((PersistedEvent) it.next()).id);
            // The comma goes only between ids, so ids 4 and 9 give "(4,9)" with no trailing comma.
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Up to limit stored events of one destination, oldest first, without their metadata.
     */
    public ArrayList loadEvents(SQLiteDatabase db, CacheKey key, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // Extras are matched as Base64 text, so the stored value must have been encoded the same
        // way (DEFAULT flags, line breaks included) to match.
        String extras = key.payload == null ? null : Base64.encodeToString(key.payload, Base64.DEFAULT);
        String priority = String.valueOf(PriorityMapping.toValue(key.options));
        // SQL "=" never matches NULL, so a destination without extras needs "is null" instead of a
        // bound argument.
        Cursor context = extras == null
                ? db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ? and extras is null", new String[]{key.identifier, priority}, null, null, null)
                : db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ? and extras = ?", new String[]{key.identifier, priority, extras}, null, null, null);
        Long contextId = null;
        try {
            // Only the first matching row is used; the unique constraint allows at most one.
            if (context.moveToNext()) {
                contextId = context.getLong(0);
            }
        } finally {
            context.close();
        }
        // An unknown destination yields an empty list, not null.
        if (contextId == null) {
            return events;
        }
        // Ordering by _id with the limit as LIMIT returns the earliest-inserted events first.
        Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload", "code"}, "context_id = ?", new String[]{contextId.toString()}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                // Checking isNull keeps a missing code null; getInt would give 0.
                Integer code = cursor.isNull(5) ? null : cursor.getInt(5);
                // Metadata starts empty here because event_metadata is not read.
                EventPayload event = new EventPayload(cursor.getString(1), code, cursor.getLong(2), cursor.getLong(3), cursor.getBlob(4), new HashMap<String, String>());
                // The row id becomes the event's id, which joinIds later lists.
                events.add(new PersistedEvent(cursor.getLong(0), key, event));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /**
     * Adds count to the events dropped from logSource for reason.
     */
    public void updatePayloadReason(long count, EventReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            // The array order matches the UPDATE placeholders (count, source, reason), and args[2]
            // is reused for the SELECT.
            String[] args = {String.valueOf(count), logSource, String.valueOf(reason.number)};
            // The existence check and the write share one transaction, so they commit or roll back
            // as a unit.
            Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{logSource, args[2]});
            boolean known;
            try {
                known = cursor.moveToNext();
            } finally {
                cursor.close();
            }
            if (known) {
                // Example: a row holding 3 with count 2 becomes 5.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", args);
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                // A new source and reason pair starts at count.
                db.insert("log_event_dropped", null, values);
            }
            // Without this call endTransaction rolls back, so an exception before it discards both
            // the check and the write.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
