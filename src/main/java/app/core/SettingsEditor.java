package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import lib3c.lib3c_root;

/**
 * An editor class for sysctl and icon database
 */
public final class SettingsEditor extends ClosableResource
{
    /**
     * Number of users of the shared package names cache
     */
    public static Integer refCount = 0;
    /**
     * The same map holds icon drawables keyed by package name (getIcon) or original values as
     * strings (getOriginal, saveValue). The casts on read assume an instance uses it for only one
     * of these.
     */
    public final HashMap<String, Object> cache;
    /**
     * Whether getOriginal has read the stored original values into the cache
     */
    public boolean originalsLoaded = false;
    /**
     * Shared by all instances and guarded by namesLock for loading and clearing. It is dropped
     * when refCount reaches zero in a mode 0 close, so the next loadNames reads the table again.
     */
    public static HashMap<String, String> packageNames = null;
    public static final Object namesLock = new Object();
    public final int mode;

    /**
     * Constructor selecting the database options from the mode
     *
     * @param ctx the application context
     * @param mode the mode (1 and 2 select dedicated options, anything else the default ones)
     */
    public SettingsEditor(Context ctx, int mode)
    {
        // Mode 1 selects options 18, mode 2 selects 17, and every other mode selects 12.
        super(ctx, new ProfileDbOptions(mode == 1 ? 18 : (mode == 2 ? 17 : 12)));
        this.mode = mode;
        cache = new HashMap<>();
        if (mode != 1 && mode != 2)
            new ArrayList<>();
    }

    @Override
    public void close()
    {
        // Only mode 0 releases the shared names cache, and only mode 1 hands cached values to an
        // update task.
        switch (mode) {
            default:
                super.close();
                break;
            case 0:
                super.close();
                synchronized (namesLock) {
                    // refCount never goes below zero here. The names map is cleared only by the
                    // close that brings it to zero.
                    if (refCount > 0) {
                        refCount--;
                        if (refCount == 0) {
                            if (packageNames != null) {
                                packageNames.clear();
                                packageNames = null;
                            }
                        }
                    }
                }
                break;
            case 1:
                super.close();
                // Values are handed off only once the open count has dropped to zero, not on every
                // close.
                if (getOpenCount() == 0) {
                    flush();
                }
                break;
        }
    }

    /**
     * Hand the cached values over to an update task
     */
    public void flush()
    {
        /* move values out of the cache */
        HashMap<String, Object> values;
        // Copying and clearing happen in one locked step, so the update task gets its own map and
        // the cache can fill again meanwhile.
        synchronized (cache) {
            values = new HashMap<>(cache);
            cache.clear();
        }
        // An empty cache starts no task.
        if (values.size() == 0) return;

        new UpdateTask(2, this, values).execute();
    }

    /**
     * Starts a transaction for a batch of changes; commit ends it.
     */
    public void begin()
    {
        getDb().beginTransaction();
    }

    /**
     * Keeps the changes of the transaction begin started, if any, and closes the editor.
     */
    public void commit()
    {
        if (getDb().inTransaction()) {
            getDb().setTransactionSuccessful();
            getDb().endTransaction();
        }
        close();
    }

    /**
     * Remove all the boot values
     */
    public void resetAll()
    {
        /* clear values in cache */
        cache.clear();

        /* reset values in database */
        ContentValues cv = new ContentValues();
        // Rows with a boot entry are kept but marked "(null)", which getOriginal and getValues
        // skip. Rows without one are deleted.
        cv.put("value", "(null)");
        getDb().update("sysctl", cv, "boot not null", null);
        getDb().delete("sysctl", "boot is null", null);
    }

    /**
     * Reset a specific boot value
     * @param name the key to reset
     */
    public void reset(String name)
    {
        /* clear value in cache */
        cache.remove(name);

        /* reset values in database */
        ContentValues cv = new ContentValues();
        cv.put("value", "(null)");
        // String.valueOf turns a null name into the text "null", so that row is matched instead of
        // the call failing.
        getDb().update("sysctl", cv, "name = ? and boot not null", new String[]{String.valueOf(name)});
        getDb().delete("sysctl", "name = ? and boot is null", new String[]{String.valueOf(name)});
    }

    /**
     * Loads an drawable from the icons table
     *
     * @param packageName The package to search for
     *
     * @return a drawable
     */
    public BitmapDrawable loadPackageIcon(String packageName)
    {
        Cursor res = null;

        try {
            /* check value in settings */
            res = getDb().query("icons", new String[]{"icon"}, "package = ?", new String[]{packageName}, null, null, null);
            // No matching row gives null, the same as a failure.
            if (res != null && res.moveToFirst()) {
                /* read drawable */
                byte[] blob = res.getBlob(res.getColumnIndex("icon"));
                Bitmap drawable = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                return new BitmapDrawable(context.getResources(), drawable);
            }
        } catch (Exception e) {
            // Any failure, including a missing "icon" column, is logged and yields null.
            Log.e("3c.apps", "Failed loading package drawable " + packageName, e);
        } finally {
            /* make sure we always close the cursor */
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignore */
                }
            }
        }
        return null;
    }

    /**
     * Loads an drawable from the bitmaps table
     *
     * @param name The name to search for
     *
     * @return a drawable
     */
    public BitmapDrawable loadBitmapIcon(String name)
    {
        Cursor res = null;

        try {
            /* check value in settings */
            res = getDb().query("bitmaps", new String[]{"icon"}, "name = ?", new String[]{name}, null, null, null);
            // Same lookup as loadPackageIcon, but against the bitmaps table by name.
            if (res != null && res.moveToFirst()) {
                /* read drawable */
                byte[] blob = res.getBlob(res.getColumnIndex("icon"));
                Bitmap drawable = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                return new BitmapDrawable(context.getResources(), drawable);
            }
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed loading package drawable " + name, e);
        } finally {
            /* make sure we always close the cursor */
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignore */
                }
            }
        }
        return null;
    }

    /**
     * Create an icon from an APK
     *
     * @param ai the app info
     *
     * @return a drawable
     */
    public BitmapDrawable createIconFromApk(ApplicationInfo ai)
    {
        try {
            PackageManager pm = context.getPackageManager();
            Drawable icon = pm.getApplicationIcon(ai);

            // A state list is reduced to the drawable for its current state.
            if (icon instanceof StateListDrawable)
                icon = ((StateListDrawable) icon).getCurrent();

            BitmapDrawable ret = null;
            if (icon instanceof BitmapDrawable) {
                // scale to 128x128
                Bitmap drawable = ((BitmapDrawable) icon).getBitmap();
                int width = drawable.getWidth();
                int height = drawable.getHeight();
                int newWidth = 128;
                int newHeight = 128;
                // The width and height are scaled separately. For a 96x96 bitmap both factors are
                // 128/96 ≈ 1.333, and a non-square icon is stretched to 128x128.
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // Filtering is off, so scaling does not smooth the pixels.
                drawable = Bitmap.createBitmap(drawable, 0, 0, width, height, matrix, false);
                ret = new BitmapDrawable(drawable);
            } else {
                // draw other drawables onto a 128x128 bitmap
                Bitmap drawable = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(drawable);
                icon.setBounds(0, 0, 128, 128);
                icon.draw(canvas);
                ret = new BitmapDrawable(context.getResources(), drawable);
            }

            // store in database
            saveIcon(ai.packageName, ret);
            return ret;
        } catch (Throwable t) {
            Log.e("3c.apps", "Failed to create drawable from APK " + ai.packageName + " in DB", t);
            System.gc();
            return null;
        }
    }

    /**
     * Get an icon drawable from cache, database or APK
     *
     * @param ai the application info
     *
     * @return a bitmap drawable or null
     */
    public BitmapDrawable getIcon(ApplicationInfo ai)
    {
        String packageName = ai.packageName;
        // path may be null, which skips the APK fallback.
        String path = StringUtils.getApkPath(ai);

        // check cache first
        BitmapDrawable drawable;
        synchronized (cache) {
            drawable = (BitmapDrawable) cache.get(packageName);
            // A stored null reads the same as a missing entry, so packages that failed before are
            // looked up again.
            if (drawable != null) return drawable;
        }

        ApplicationInfo valid = null;
        Context ctx = context;
        try {
            // try to load package icon
            drawable = loadPackageIcon(packageName);

            if (drawable == null) {
                // look up the installed package
                valid = StringUtils.getApplicationInfo(ctx, packageName);

                // package not found, fall back to the APK file
                if (valid == null && path != null) {
                    // Files under /mnt/asec/ get a chmod to 666 through lib3c_root before the
                    // existence check, so the archive can be read.
                    if (path.startsWith("/mnt/asec/")) {
                        lib3c_root.chmodPath(true, false, "666", path);
                    }

                    // check the APK file exists
                    if (FileAccess.fromPath(path).isValid()) {
                        PackageManager pm = ctx.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);
                        if (packageInfo != null && packageInfo.applicationInfo != null) {
                            valid = packageInfo.applicationInfo;
                            // An archive parse leaves the source dirs unset. Pointing them at the
                            // file lets the icon be loaded from the APK's resources.
                            valid.sourceDir = path;
                            valid.publicSourceDir = path;
                        } else {
                            Log.e("3c.apps", "No package info from archive " + path);
                        }
                    }
                }

                // valid is set only when the database had no icon.
                if (valid != null) {
                    drawable = createIconFromApk(valid);
                }
            }
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to retrieve icon", e);
            drawable = null;
        }

        // cache the result, even a failed one
        synchronized (cache) {
            cache.put(packageName, drawable);
        }

        return drawable;
    }

    /**
     * Get the application label from the names cache or the package manager.
     *
     * @param ai the application info
     *
     * @return a string label
     */
    public String getLabel(ApplicationInfo ai)
    {
        // A null info gives an empty label, and nothing is cached.
        if (ai == null) return "";

        String packageName = ai.packageName;

        // check cache first
        String label;
        synchronized (namesLock) {
            // Java monitors are reentrant, so taking namesLock here and again inside loadNames is
            // allowed.
            loadNames();
            label = packageNames.get(packageName);
        }

        // ask the package manager
        if (label == null) {
            Context ctx = context;
            try {
                PackageManager pm = ctx.getPackageManager();
                CharSequence s = pm.getApplicationLabel(ai);
                label = s.toString();
                // strip a " (packageName)" suffix from the label
                if (label.contains(ai.packageName)) {
                    // For example, "Maps (com.example.maps)" becomes "Maps". Only the exact "
                    // (package)" form is removed.
                    label = label.replace(" (" + ai.packageName + ")", "");
                }
            } catch (Exception e) {
                // If the package manager fails, the label falls back to ai.name and then to the
                // package name.
                label = ai.name;
                if (label == null)
                    label = ai.packageName;
            }

            // cache for later
            saveName(ai.packageName, label);
        }
        return label;
    }

    /**
     * Fill the shared package names cache from the database once
     */
    public void loadNames()
    {
        synchronized (namesLock) {
            if (packageNames == null) {
                // The map is created before the query. On failure it is replaced by an empty one,
                // so it is never null afterwards and is not reloaded until a close clears it.
                packageNames = new HashMap<>(500);
                Cursor cursor = null;
                try {
                    cursor = getDb().query("names", new String[]{"package", "name"}, null, null, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            packageNames.put(cursor.getString(cursor.getColumnIndex("package")), cursor.getString(cursor.getColumnIndex("name")));
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    Log.e("3c.apps", "Failed to get names from DB", e);
                    packageNames = new HashMap<>(500);
                }
            }
        }
    }

    /**
     * Load original values from DB
     *
     * @param name the tweak name
     * @param def the default value
     *
     * @return the original value or def if not found
     */
    public String getOriginal(String name, String def)
    {
        /* if the stored values were not read yet, fill the cache */
        if (!originalsLoaded) {
            Cursor cursor = getDb().query("sysctl", new String[]{"name", "original"}, "value != '(null)'", null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext())
                    cache.put(cursor.getString(0), cursor.getString(1));
                cursor.close();
            }
            originalsLoaded = true;
        }

        /* return cached value */
        if (cache.containsKey(name)) return (String) cache.get(name);

        // return default if nothing cached
        return def;
    }

    /**
     * Load key/values from DB
     *
     * @param fieldName the values field name
     *
     * @return a map of names to the field's values
     */
    public HashMap<String, String> getValues(String fieldName)
    {
        HashMap<String, String> map = new HashMap<>();

        // fieldName is put into the SQL as a column name, not bound as a value, so it must name a
        // column of sysctl. Rows where that column is SQL NULL or "(null)" are skipped.
        Cursor c = getDb().query("sysctl", new String[]{"name", fieldName}, fieldName + " not null and " + fieldName + " != '(null)'", null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
            c.close();
        }

        return map;
    }

    /**
     * Save an icon to the icons table
     *
     * @param packageName the package name
     * @param drawable the icon to save
     */
    public void saveIcon(String packageName, BitmapDrawable drawable)
    {
        try {
            Bitmap bmp = drawable.getBitmap();
            if (bmp != null) {
                // Icons are stored as 128x128 PNG. PNG is lossless, so the quality 100 has no
                // effect.
                int iconSize = 128;
                Bitmap scaledBmp = StringUtils.scaleBitmap(bmp, iconSize, iconSize);
                if (scaledBmp != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] iconBytes = byteArrayOutputStream.toByteArray();

                    // store in DB
                    ContentValues cv = new ContentValues();
                    cv.put("package", packageName);
                    cv.put("icon", iconBytes);
                    // replace deletes any row that conflicts on the table's keys before inserting,
                    // so a second save overwrites instead of failing.
                    getDb().replace("icons", null, cv);

                    // release scaled bitmap if needed
                    if (scaledBmp != bmp) {
                        scaledBmp.recycle();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to set icon to DB for " + packageName, e);
        }
    }

    /**
     * Save a drawable to the bitmaps table
     *
     * @param name the name
     * @param drawable the drawable to save
     * @param width width in pixels
     * @param height height in pixels
     */
    public void saveBitmap(String name, Drawable drawable, int width, int height)
    {
        try {
            Bitmap bmp;
            if (drawable instanceof BitmapDrawable) {
                bmp = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Non-bitmap drawables are rendered at the requested size.
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
            if (bmp != null) {
                Bitmap scaledBmp = StringUtils.scaleBitmap(bmp, width, height);
                if (scaledBmp != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] iconBytes = byteArrayOutputStream.toByteArray();

                    // store in DB
                    ContentValues cv = new ContentValues();
                    cv.put("name", name);
                    cv.put("icon", iconBytes);
                    getDb().replace("bitmaps", null, cv);

                    // release scaled bitmap if needed
                    if (scaledBmp != bmp) {
                        scaledBmp.recycle();
                    }
                }
                // bmp was created here only for non-bitmap drawables, so only then is it recycled.
                if (!(drawable instanceof BitmapDrawable)) {
                    // release converted bitmap if needed
                    bmp.recycle();
                }
            }
        } catch (Exception e) {
            Log.e("3c.ui.utils", "Failed to set icon to DB for " + name, e);
        }
    }

    /**
     * Save a name to the name table
     *
     * @param packageName the package name
     * @param name the new name
     */
    public void saveName(String packageName, String name)
    {
        // check cache
        synchronized (namesLock) {
            loadNames();
            if (packageNames != null) {
                // A name already in the map is neither overwritten nor inserted again.
                if (packageNames.containsKey(packageName)) return;
                packageNames.put(packageName, name);
            }
        }

        try {
            // store in DB
            ContentValues cv = new ContentValues();
            cv.put("package", packageName);
            cv.put("name", name);
            getDb().insert("names", null, cv);
        } catch (Exception e) {
            Log.e("3c.apps", "Failed to set name to DB", e);
        }
    }

    /**
     * Store a value in DB and its original value in cache
     *
     * @param fqn the tweak name
     * @param orig the original tweak value
     * @param value the tweak fqn value
     */
    public void saveValue(String fqn, String orig, String value)
    {
        // Any null argument makes the call do nothing.
        if (fqn == null || orig == null || value == null) {
            return;
        }
        try {
            // update value
            ContentValues cv = new ContentValues();
            cv.put("name", fqn);
            cv.put("value", value);
            cv.put("original", orig);

            // update existing
            if (getDb().update("sysctl", cv, "name = ?", new String[]{fqn}) == 0) {
                // insert on failed update
                getDb().insert("sysctl", null, cv);
            }

            // keep the original value in cache
            cache.put(fqn, orig);
        } catch (Exception e) {
            Log.w("3c.control", "Failed to update/insert key " + fqn);
        }
    }
}
