/*
 * Instances of this one class, told apart by their kind number, act as several collaborators of
 * the app. They supply database definitions (file name, schema version, create and upgrade SQL), a
 * clock, and either scheduler settings or a single-thread dispatching executor. They also load
 * split APK code and native libraries into a running ClassLoader by reflecting on its pathList.
 * The split-install methods create further instances with fixed kinds (20, 21, 22, 26, 27) to
 * choose a reflective variant, so these numbers act as a protocol between the methods. Static
 * helpers match package signatures against known certificates, and handleBillingState updates the
 * ProLicense flags from a billing response.
 */
package app.core;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import lib3c.lib3c_root;

/**
 * Multi-purpose implementation whose behaviour is selected by {@code kind}.
 */
public final class ProfileDbOptions implements DatabaseSchema, RawProvider, TimeSource, DexOptChecker, RewardItem,
        SplitDexInstaller, Splitter, NativeLibraryInstaller {
    /**
     * Kinds 1 to 5 match no explicit case in any switch here, so these instances take every
     * default branch. For example, getName gives "lib3c_visuals.db", getVersion gives 1 and
     * getTime uses the wall clock.
     */
    public static final ProfileDbOptions KIND_ONE = new ProfileDbOptions(1);
    public static final ProfileDbOptions KIND_TWO = new ProfileDbOptions(2);
    public static final ProfileDbOptions KIND_THREE = new ProfileDbOptions(3);
    public static final ProfileDbOptions KIND_FOUR = new ProfileDbOptions(4);
    public static final ProfileDbOptions KIND_FIVE = new ProfileDbOptions(5);
    public static ProfileDbOptions sharedInstance;
    /**
     * Selects the branch taken in every switch below; it is fixed at construction.
     */
    public final int kind;

    /**
     * Updates the ProLicense static flags from the billing response code, and for some codes from
     * the purchase list.
     */
    public void handleBillingState(final AppInfo appInfo, final List<Purchase> list) {
        final int a = appInfo.responseCode;
        // Codes -3 and -1 both clear the initialized flag.
        if (a == -3) {
            ProLicense.initialized = false;
        }
        else if (a == -1) {
            ProLicense.initialized = false;
        }
        else if (a != 0) {
            // Code 1 changes nothing; the remaining nonzero codes are sorted by the switch below.
            if (a != 1) {
                switch (a) {
                    default: {
                        boolean initialized = ProLicense.initialized;
                        break;
                    }
                    // Code 7 marks the license state as ready and records every product id of
                    // every purchase given.
                    case 7: {
                        ProLicense.ready = true;
                        if (list != null) {
                            for (final Purchase purchase : list) {
                                for (String item : purchase.getProducts()) {
                                    ProLicense.purchasedItems.add(item);
                                }
                            }
                            break;
                        }
                        break;
                    }
                    case 5:
                    case 6:
                    case 8: {
                        boolean initialized = ProLicense.initialized;
                        break;
                    }
                }
            }
        }
        else {
            // Code 0 with a purchase list sets checking and passes the purchases to
            // PurchaseManager for processing.
            boolean initialized = ProLicense.initialized;
            if (list != null) {
                ProLicense.checking = true;
                PurchaseManager.processPurchases(list);
            }
        }
    }

    private final void migrateStepOne(final SQLiteDatabase sqLiteDatabase, final int n) {
    }

    private final void migrateStepTwo(final SQLiteDatabase sqLiteDatabase, final int n) {
    }

    private final void migrateStepThree(final SQLiteDatabase sqLiteDatabase, final int n) {
    }

    private final void migrateStepFour(final SQLiteDatabase sqLiteDatabase, final int n) {
    }

    public ProfileDbOptions(final int kind) {
        this.kind = kind;
    }

    /**
     * Builds a new object on each call: case 7 wraps a new single-thread executor, and any other
     * kind builds scheduler settings.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            default: {
                // A kind 11 instance falls to the default branch of getTime, so this clock reads
                // System.currentTimeMillis.
                final ProfileDbOptions clock = new ProfileDbOptions(11);
                final HashMap<BackendType, PrioritySettings> hashMap = new HashMap<BackendType, PrioritySettings>();
                final Set<Object> emptySet = Collections.emptySet();
                if (emptySet == null) {
                    throw new NullPointerException("Null flags");
                }
                // DEFAULT gets 30 000 ms as its first value, HIGHEST gets 1 000 ms and VERY_LOW
                // gets 86 400 000 ms (one day). All three take one day as the second value, and
                // only VERY_LOW carries the DEVICE_IDLE flag.
                hashMap.put(BackendType.DEFAULT, new PrioritySettings(30000L, 86400000L, emptySet));
                final Set<Object> emptySet2 = Collections.emptySet();
                if (emptySet2 == null) {
                    throw new NullPointerException("Null flags");
                }
                hashMap.put(BackendType.HIGHEST, new PrioritySettings(1000L, 86400000L, emptySet2));
                final Set<Object> emptySet3 = Collections.emptySet();
                if (emptySet3 == null) {
                    throw new NullPointerException("Null flags");
                }
                final Set<Object> of = Collections.unmodifiableSet(new HashSet<Object>(Arrays.asList(SchedulerFlag.DEVICE_IDLE)));
                if (of == null) {
                    throw new NullPointerException("Null flags");
                }
                hashMap.put(BackendType.VERY_LOW, new PrioritySettings(86400000L, 86400000L, of));
                // Throws if BackendType declares more constants than the three keys set above, so
                // a constant added to that enum needs an entry here.
                if (hashMap.keySet().size() < BackendType.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap<>();
                return new SchedulerSettings(clock, hashMap);
            }
            case 7: {
                return new DispatchingExecutor(Executors.newSingleThreadExecutor());
            }
        }
    }

    @Override
    public int getAmount() {
        return 1;
    }

    /**
     * Database file name per kind, paired with getVersion, onCreateSchema and onUpgradeSchema for
     * the same kind.
     */
    @Override
    public String getName() {
        switch (this.kind) {
            default: {
                return "lib3c_visuals.db";
            }
            case 17: {
                return "lib3c_system.db";
            }
            case 16: {
                return "lib3c_searches.db";
            }
            case 15: {
                return "lib3c_profiles.db";
            }
            case 13: {
                return "lib3c_files.db";
            }
            case 12: {
                return "lib3c_apps.db";
            }
        }
    }

    /**
     * Kind 10 uses elapsedRealtime, which counts from boot and is not affected by changes to the
     * wall clock; every other kind uses the wall clock.
     */
    @Override
    public long getTime() {
        switch (this.kind) {
            case 10: {
                return SystemClock.elapsedRealtime();
            }
            default: {
                return System.currentTimeMillis();
            }
        }
    }

    @Override
    public String getType() {
        return "";
    }

    /**
     * Versions must match the highest step in onUpgradeSchema: 4 for the apps database (kind 12)
     * and 16 for the files database (kind 13).
     */
    @Override
    public int getVersion() {
        switch (this.kind) {
            default: {
                return 1;
            }
            case 17: {
                return 1;
            }
            case 16: {
                return 1;
            }
            case 15: {
                return 1;
            }
            case 13: {
                return 16;
            }
            case 12: {
                return 4;
            }
        }
    }

    /**
     * Returns the first candidate whose equals accepts the package's only certificate, or null.
     */
    public static final SignatureData getMatchingSignature(final PackageInfo packageInfo, final SignatureData... array) {
        if (packageInfo.signatures == null) {
            return null;
        }
        // A package with no signing certificate, or with several, never matches.
        if (packageInfo.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        // The raw certificate bytes are wrapped so they can be compared with each SignatureData
        // candidate.
        final FixedSizeBytes signature = new FixedSizeBytes(packageInfo.signatures[0].toByteArray());
        for (final SignatureData candidate : array) {
            if (candidate.equals(signature)) {
                return candidate;
            }
        }
        return null;
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        // Non-system Play Store / Play services packages are only matched against the first certificate
        int matchAllCerts = 1;
        // Packages other than these two keep matchAllCerts = 1 and are matched against every entry
        // of TrustedCerts.CERTS.
        if (packageInfo != null && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            boolean systemApp;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Either flag counts as a system install.
            if (applicationInfo != null && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0x0) {
                systemApp = true;
            }
            else {
                systemApp = false;
            }
            matchAllCerts = (systemApp ? 1 : 0);
        }
        // A null PackageInfo or a missing signatures array gives false.
        if (packageInfo != null && packageInfo.signatures != null) {
            SignatureData matchingSignature;
            if (matchAllCerts != 0) {
                matchingSignature = getMatchingSignature(packageInfo, TrustedCerts.CERTS);
            }
            else {
                matchingSignature = getMatchingSignature(packageInfo, TrustedCerts.CERTS[0]);
            }
            return matchingSignature != null;
        }
        return false;
    }

    /**
     * Adds the parent directories of the given split APK files to the native library
     * search path of the class loader.
     */
    public static void addNativeLibraryDirs(
            ClassLoader loader, HashSet splitApkFiles, Splitter splitter) {
        // With no split files there is nothing to add, and reflection is skipped.
        if (splitApkFiles.isEmpty()) {
            return;
        }
        // Collects each split APK's parent directory; the set removes duplicates when several
        // splits share a folder.
        HashSet libraryPath = new HashSet();
        Iterator iter = splitApkFiles.iterator();
        while (iter.hasNext()) {
            File splitApkFile = (File) iter.next();
            File lib = splitApkFile.getParentFile();
            libraryPath.add(lib);
        }
        // Native library dir handling
        Field pathListField = Checks.findField(loader, "pathList");
        // Reads the ClassLoader's pathList field by reflection; any failure is rethrown as a
        // ReflectionException naming the field and the loader's class.
        Object dexPathList;
        try {
            dexPathList = Object.class.cast(pathListField.get(loader));
        } catch (Exception e) {
            String fieldName = pathListField.getName();
            throw new ReflectionException(
                    StringHelper.builderOf(
                                    "Failed to get value of field ",
                                    fieldName,
                                    " of type ",
                                    loader.getClass().getName(),
                                    " on object of type ")
                            .append(Object.class.getName()).toString(),
                    e);
        }
        // Access to the pathList's nativeLibraryDirectories list field.
        Field libraryPathField = Checks.findField(dexPathList, "nativeLibraryDirectories");
        ViewHolder libraryPathList = new ViewHolder(dexPathList, libraryPathField, List.class, 8);

        // Reads, extends and writes back the directory list under the Checks class lock, so
        // concurrent installs do not lose each other's additions.
        synchronized (Checks.class) {
            Collection oldLibRefs = (Collection) libraryPathList.getFieldValue();
            ArrayList newLibRefs = new ArrayList(oldLibRefs);
            // After this line, libraryPath holds only directories not already listed. Existing
            // entries are therefore not added twice, and only the new ones get path elements
            // below.
            libraryPath.removeAll(newLibRefs);
            newLibRefs.addAll(libraryPath);
            libraryPathList.setFieldValue(newLibRefs);
        }
        ArrayList extensions = new ArrayList(libraryPath);
        // Now add (possibly empty) elements for new native lib directories.
        ArrayList suppressedExceptions = new ArrayList();
        // The splitter chooses the makePathElements variant; in the default kind the suppressed
        // list is not passed on and stays empty.
        Object[] elements = splitter.split(dexPathList, extensions, suppressedExceptions);
        // Each collected IOException is attached as a suppressed exception of one
        // ReflectionException, which is then thrown before nativeLibraryPathElements is changed.
        // Attaching is done reflectively, and a failure to attach is ignored.
        if (!suppressedExceptions.isEmpty()) {
            ReflectionException error = new ReflectionException("Error in makePathElements");
            int count = suppressedExceptions.size();

            for (int index = 0; index < count; ++index) {
                IOException ioException = (IOException) suppressedExceptions.get(index);

                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(error, ioException);
                } catch (Exception ignored) {
                }
            }

            throw error;
        }

        // The new elements are appended to the nativeLibraryPathElements array under the same
        // lock.
        synchronized (Checks.class) {
            Checks.arrayField(dexPathList, "nativeLibraryPathElements", Object.class).appendList(Arrays.asList(elements));
        }
    }

    /**
     * Kind 22 calls the three-argument makePathElements, which receives the directories, null and
     * the list that collects exceptions. Every other kind calls the one-argument variant that
     * takes only the directory list.
     */
    @Override
    public Object[] split(final Object dexPathList, final ArrayList directories, final ArrayList suppressed) {
        switch (this.kind) {
            case 22:
                return (Object[]) Checks.invokeMethodWithArgs(dexPathList, "makePathElements", List.class, directories, null, List.class, suppressed);
            default:
                return (Object[]) Checks.invokeMethod(dexPathList, "makePathElements", Object[].class, List.class, directories);
        }
    }

    /**
     * Kind 20 treats a dex file as optimized when the path from optimizedPathFor exists on disk.
     * Other kinds ask DexFile.isDexOptNeeded and negate its answer.
     */
    @Override
    public boolean isDexOptimized(final Object dexPathList, final File dexFile, final File optimizedDirectory) {
        switch (this.kind) {
            // optimizedPathFor is invoked as a static method found on the runtime class of
            // dexPathList.
            case 20: {
                Class targetClass = dexPathList.getClass();
                Method method = Checks.findMethod(targetClass, "optimizedPathFor", File.class, File.class);
                Object optimizedPath;
                try {
                    optimizedPath = String.class.cast(method.invoke(null, dexFile, optimizedDirectory));
                } catch (Exception e) {
                    throw new ReflectionException("Failed to invoke static method optimizedPathFor on type " + targetClass, e);
                }
                return new File((String) optimizedPath).exists();
            }
            default: {
                Class dexFileClass;
                String path;
                Method method;
                try {
                    dexFileClass = Class.forName("dalvik.system.DexFile");
                    path = dexFile.getPath();
                    method = Checks.findMethod(dexFileClass, "isDexOptNeeded", String.class);
                } catch (ClassNotFoundException e) {
                    // Without the DexFile class the file is reported as not optimized, rather than
                    // throwing.
                    Log.e("SplitCompat", "Unexpected missing dalvik.system.DexFile.");
                    return false;
                }
                Object needed;
                try {
                    needed = Boolean.class.cast(method.invoke(null, path));
                } catch (Exception e) {
                    throw new ReflectionException("Failed to invoke static method isDexOptNeeded on type " + dexFileClass, e);
                }
                return !(Boolean) needed;
            }
        }
    }

    /**
     * Kinds 23 to 25 load with the "zip" variant and a kind 20 checker, which uses
     * optimizedPathFor. Kind 28 and all other kinds use "path" with a kind 27 checker, which uses
     * isDexOptNeeded. All of them also pass a kind 21 instance.
     */
    @Override
    public boolean installSplitPath(final ClassLoader loader, final File file, final File optimizedDirectory, final boolean directLoad) {
        switch (this.kind) {
            case 23:
                return SplitDexLoader.load(loader, file, optimizedDirectory, directLoad, new ProfileDbOptions(21), "zip", new ProfileDbOptions(20));
            case 24:
                return SplitDexLoader.load(loader, file, optimizedDirectory, directLoad, new ProfileDbOptions(21), "zip", new ProfileDbOptions(20));
            case 25:
                return SplitDexLoader.load(loader, file, optimizedDirectory, directLoad, new ProfileDbOptions(21), "zip", new ProfileDbOptions(20));
            case 28:
                return SplitDexLoader.load(loader, file, optimizedDirectory, directLoad, new ProfileDbOptions(21), "path", new ProfileDbOptions(27));
            default:
                return SplitDexLoader.load(loader, file, optimizedDirectory, directLoad, new ProfileDbOptions(21), "path", new ProfileDbOptions(27));
        }
    }

    /**
     * Creates the full current schema for a new database. It must equal what onUpgradeSchema
     * produces from older versions: for example, backups.count and tags.updated are created here
     * and added by upgrade steps 2 and 4.
     */
    @Override
    public void onCreateSchema(final SQLiteDatabase database) {
        switch (this.kind) {
            case 12:
                database.execSQL("create table backups (package text primary key not null, name text not null, version text not null, dest text, code integer, backup_size long, last_mod long, count integer);");
                database.execSQL("create table icons (package text primary key not null, icon blob not null);");
                database.execSQL("create table names (package text primary key not null, name text not null);");
                database.execSQL("create table sizes (package text primary key not null, size1 long, size2 long, last_mod long);");
                database.execSQL("create table app_settings (package text, type int, name text);");
                database.execSQL("create table tags (package text, tags text, updated long);");
                return;
            // Files database: favourites, network locations and links.
            case 13:
                database.execSQL("create table explorer_favs (name text primary key, path text);");
                database.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);");
                database.execSQL("create table sd_links (path text primary key, destination text);");
                return;
            case 15:
                database.execSQL("create table profile (id integer primary key autoincrement, type long, profile text);");
                return;
            case 16:
                database.execSQL("create table search_history (_id integer primary key autoincrement, group_id text, search_string text);");
                return;
            case 17:
                database.execSQL("create table sysctl (name text primary key not null, value text not null, original text not null, boot text);");
                return;
            // The visuals database and any kind without its own case get the bitmaps and names
            // tables.
            default:
                database.execSQL("create table bitmaps (name text primary key not null, icon blob not null);");
                database.execSQL("create table names (package text primary key not null, name text not null);");
                return;
        }
    }

    /**
     * Kinds 23 to 25 use the kind 22 splitter (three-argument makePathElements). Kind 28 and the
     * rest use kind 26, which falls to the one-argument variant.
     */
    @Override
    public void addNativeLibraryPaths(final ClassLoader loader, final HashSet splitApkFiles) {
        switch (this.kind) {
            case 23:
                addNativeLibraryDirs(loader, splitApkFiles, new ProfileDbOptions(22));
                return;
            case 24:
                addNativeLibraryDirs(loader, splitApkFiles, new ProfileDbOptions(22));
                return;
            case 25:
                addNativeLibraryDirs(loader, splitApkFiles, new ProfileDbOptions(22));
                return;
            case 28:
                addNativeLibraryDirs(loader, splitApkFiles, new ProfileDbOptions(26));
                return;
            default:
                addNativeLibraryDirs(loader, splitApkFiles, new ProfileDbOptions(26));
                return;
        }
    }

    /**
     * Steps are cumulative, keyed on the version being upgraded from. For the apps database,
     * oldVersion 1 runs all three steps, while oldVersion 3 only adds tags.updated. Kinds other
     * than 12 and 13 have no steps.
     */
    @Override
    public void onUpgradeSchema(final SQLiteDatabase database, final int oldVersion) {
        switch (this.kind) {
            case 12:
                if (oldVersion < 2) {
                    database.execSQL("ALTER TABLE backups ADD COLUMN count INT DEFAULT 0;");
                }
                if (oldVersion < 3) {
                    database.execSQL("create table tags (package text, tags text);");
                }
                if (oldVersion < 4) {
                    database.execSQL("ALTER TABLE tags ADD COLUMN updated LONG DEFAULT 0;");
                }
                return;
            case 13:
                // Below version 14, the old net folders table is copied into a newly created
                // explorer_nets table with one row per folder.
                if (oldVersion < 14) {
                    // Move the old net folders table into the new explorer_nets table
                    NetFolderStore store = new NetFolderStore(lib3c_root.getContext(), database);
                    store.load("explorer_net_folders");
                    try {
                        // Drop and create errors are ignored, so the create still runs when no old
                        // table exists.
                        database.execSQL("drop table explorer_nets");
                    } catch (Exception ignored) {
                    }
                    try {
                        database.execSQL("create table explorer_nets (name name primary key, type text, domain text, user text, password text, server text, path text, port int, secure int);");
                    } catch (Exception ignored) {
                    }
                    TreeMap folders = store.folders;
                    // When nothing was loaded from the old table, the store is loaded again with a
                    // null table name.
                    if (folders.size() == 0) {
                        store.load(null);
                    }
                    Collection collection = folders.values();
                    // Iterates over an array copy, so the puts into folders inside the loop do not
                    // disturb the iteration.
                    for (NetFolder folder : (NetFolder[]) collection.toArray(new NetFolder[0])) {
                        String name = folder.name;
                        ContentValues values = new ContentValues();
                        values.put("name", name);
                        String type;
                        // Maps the stored type number to its name. A number outside 1 to 7 throws
                        // a NullPointerException, which aborts the upgrade.
                        switch (folder.type) {
                            case 1:
                                type = "SMB2";
                                break;
                            case 2:
                                type = "FTP";
                                break;
                            case 3:
                                type = "WEB";
                                break;
                            case 4:
                                type = "DropBox";
                                break;
                            case 5:
                                type = "Google";
                                break;
                            case 6:
                                type = "SMB";
                                break;
                            case 7:
                                type = "NFS";
                                break;
                            default:
                                throw null;
                        }
                        values.put("type", type);
                        values.put("path", folder.path);
                        values.put("domain", folder.domain);
                        values.put("password", folder.password);
                        values.put("user", folder.user);
                        values.put("server", folder.server);
                        values.put("port", folder.port);
                        values.put("secure", Integer.valueOf(folder.secure ? 1 : 0));
                        // A folder whose insert fails is logged and skipped; the others are still
                        // migrated.
                        try {
                            store.getDatabase().insert("explorer_nets", null, values);
                        } catch (Exception e) {
                            Log.e("3c.db", "Failed to store net folder", e);
                            continue;
                        }
                        if (folders.size() == 0) {
                            store.load(null);
                        } else {
                            folders.put(name, folder);
                        }
                    }
                    // The old table is dropped only after every folder has been tried.
                    database.execSQL("drop table explorer_net_folders");
                } else if (oldVersion < 15) {
                    // From version 14, the secure and port columns are added, plain FTP gets
                    // secure 0, and FTPS rows become FTP with secure 1. This is skipped after the
                    // migration above, whose new table already has these columns.
                    database.execSQL("ALTER TABLE explorer_nets ADD COLUMN secure INT DEFAULT 1;");
                    database.execSQL("ALTER TABLE explorer_nets ADD COLUMN port TEXT DEFAULT '';");
                    database.execSQL("UPDATE explorer_nets SET secure = 0 WHERE type = 'FTP';");
                    database.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }
                // This step runs for every version below 16, so rows migrated or altered above are
                // normalised again. For example, oldVersion 15 runs only this update.
                if (oldVersion < 16) {
                    database.execSQL("UPDATE explorer_nets SET type = 'FTP', secure = 1 WHERE type = 'FTPS';");
                }
                return;
            default:
                return;
        }
    }
}
