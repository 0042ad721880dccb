/*
 * Implements the SharedPreferences editor on top of a SQLite table named shared_prefs, where each
 * row holds one key and its string value, and keeps the store's in-memory cache in step with it.
 * Every typed put turns its value into a string and goes through storeValue, which drops values
 * that have not changed. On the main thread storeValue only updates the cache and queues the
 * change in a map shared by all instances. Off the main thread, or later when commit drains that
 * queue, writeValue stores the row with retries. Removal and clearing act on the table, the cache
 * and the queue together.
 */
package app.core;

import android.content.ContentValues;
import android.content.SharedPreferences.Editor;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({"UnusedDeclaration"})
public final class DbPreferencesEditor implements Editor {

    public final SettingsPrefs _store;
    // Static, so puts queued by any editor instance are written by whichever instance commits
    // next; each key maps to its latest queued string.
    public static final ConcurrentHashMap<String, String> pendingChanges = new ConcurrentHashMap<String, String>();


    public DbPreferencesEditor(SettingsPrefs store) {
        this._store = store;
    }

    public void storeValue(String key, String value) {
        final SettingsPrefs store = this._store;
        // With no database open the put is dropped entirely and is not even cached.
        if (store.getDatabase() == null || key == null) {
            return;
        }
        // A null value is treated as removing the key.
        if (value == null) {
            remove(key);
            return;
        }

        String current = (String) store._cache.get(key);
        // Reference equality is a quick check before equals; either way an unchanged value causes
        // no write and no queue entry.
        if (current == value) {
            // ignore
            return;
        }
        if (current != null && current.equals(value)) {
            // ignore
            return;
        }

        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null && mainLooper.getThread() == Thread.currentThread()) {
            // On the main thread only queue the change and update the cache
            pendingChanges.put(key, value);
            store._cache.put(key, value);
            return;
        }

        // Off the main thread the row is written at once, with up to five retries.
        writeValue(5, key, value);
    }

    @Override
    public void apply() {
        // On the main thread the work is handed to a SettingsAsyncTask; on any other thread commit
        // runs synchronously on the calling thread.
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null && mainLooper.getThread() == Thread.currentThread()) {
            final SettingsAsyncTask task = new SettingsAsyncTask(this);
            task.execute(new Void[0]);
        } else {
            commit();
        }
    }

    // Writes one key/value row and puts the value in the cache only when a row was written. A
    // cached key tries UPDATE first and falls back to INSERT if no row matched; an uncached key
    // tries REPLACE first and falls back to UPDATE. Any exception leads to a 100 ms sleep and a
    // recursive call with trials - 1, so trials = 5 allows six attempts in all; once trials is 0
    // the exception is swallowed and nothing is logged.
    @SuppressWarnings("SameParameterValue")
    public void writeValue(int trials, String key, String value) {
        final SettingsPrefs store = this._store;
        int rows;
        ContentValues updatedValues = new ContentValues();
        updatedValues.put("key", key);
        updatedValues.put("value", value);
        try {
            // Keys queued from the main thread are already in the cache, so they take this UPDATE
            // path when committed.
            if (store._cache.containsKey(key)) {
                rows = store.getDatabase().update("shared_prefs", updatedValues, "key = ?", new String[] {key});
                if (rows == 0) {
                    rows = store.getDatabase().insert("shared_prefs", null, updatedValues) == -1 ? 0 : 1;
                }
            } else {
                rows = store.getDatabase().replace("shared_prefs", null, updatedValues) == -1 ? 0 : 1;
                if (rows == 0) {
                    rows = store.getDatabase().update("shared_prefs", updatedValues, "key = ?", new String[] {key});
                }
            }
            if (rows >= 1) {
                store._cache.put(key, value);
            } else {
                Log.e("3c.settings", "Failed to save shared preference " + key + " = " + value);
            }
        } catch (Exception e) {
            if (trials > 0) {
                // Retry in 0.1s
                SystemClock.sleep(100);
                writeValue(trials - 1, key, value);
            }
        }
    }

    @Override
    public Editor clear() {
        final SettingsPrefs store = this._store;
        if (store.getDatabase() != null) {
            // A null where clause deletes every row.
            store.getDatabase().delete("shared_prefs", null, null);
            store._cache.clear();
            pendingChanges.clear();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean commit() {
        // The queue is snapshotted and the snapshot's entries removed before writing. A put
        // arriving meanwhile stays queued for the next commit.
        HashMap<String, String> copy = new HashMap<String, String>(pendingChanges);
        for (String key : copy.keySet()) {
            pendingChanges.remove(key, copy.get(key));
        }

        if (copy.size() != 0) {
            if (_store.getDatabase() != null) {
                for (String key : copy.keySet()) {
                    String value = copy.get(key);
                    writeValue(5, key, value);
                }
                copy.clear();
                return true;
            }
            // With no database nothing is written and false is returned.
            Log.e("3c.settings", "Could not commit " + copy.size() + " shared preferences");
            return false;
        }
        // An empty queue counts as success.
        return true;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        storeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        storeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        storeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        storeValue(key, String.valueOf(value));
        return this;
    }

    @Override
    public Editor putString(String key, String value) {
        storeValue(key, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return this;
    }

    @Override
    public Editor remove(String key) {
        final SettingsPrefs store = this._store;
        if (store.getDatabase() != null) {
            // Deletes the row directly without going through the queue, and also drops any queued
            // put for the key so that a later commit cannot write it back.
            store.getDatabase().delete("shared_prefs", "key = ?", new String[] {key});
            store._cache.remove(key);
            pendingChanges.remove(key);
        }
        return this;
    }
}
