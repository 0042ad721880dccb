/*
 * Measures storage use: it reads total and free space with StatFs for the data partition, primary
 * storage and a secondary volume, then walks a directory tree breadth-first and sizes each folder
 * with all its descendants. The walk also sorts candidate clutter into maps for empty, cache, log
 * and hidden entries, whose sum goes into extraKb, and scan finally lists the current folder's
 * direct children by size in three parallel arrays. Instances can share maps and stats through the
 * copying constructor, and a static flag with a static lock lets only one scan walk at a time
 * across instances.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Set;

public final class StorageUsage {
    /**
     * Application context, so holding this object does not keep an activity alive.
     */
    public final Context appContext;
    /**
     * Created lazily by the methods that need volume paths or a place to keep the mount receiver.
     */
    public FileUtils storageHelper = null;

    /**
     * Set when a non-primary volume is found, either by selectSecondaryStorage or when the walk
     * meets a mounted path directly under its root.
     */
    public boolean secondaryFound = false;
    public String secondaryPath = null;

    /**
     * Space figures in 1024-byte units, each computed as block size times block count divided by
     * 1024; sd* holds primary storage and external* the secondary volume.
     */
    public long internalAvailableKb, internalTotalKb;
    public long sdAvailableKb, sdTotalKb;
    public long externalAvailableKb, externalTotalKb;
    
    /**
     * Total size in bytes of each scanned folder keyed by display path, including all descendants
     * plus 4096 bytes for the folder itself; scan does not walk a path already present.
     */
    public HashMap sizeByPath;
    /**
     * The four clutter maps also map display path to size in bytes, and emptyFiles always stores
     * 4096.
     */
    public HashMap emptyFiles;
    public HashMap cacheDirs;
    public HashMap logFiles;
    public HashMap hiddenDirs;
    /**
     * Folder whose direct children fill the entry arrays; a scan that has to wait overwrites it
     * too.
     */
    public String currentPath;
    
    // entries of the current directory, sorted by size
    public String[] entryNames;
    public String[] entryPaths;
    public Long[] entrySizes;
    
    // storage usage found by the scan in 1024-byte units, files padded to 4096-byte blocks
    public long usedKb;
    // size of empty, cache, hidden and log entries in 1024-byte units
    public long extraKb;

    /**
     * Static, so it is shared by every instance, and so is lock: a scan on one instance waits for
     * a scan on another.
     */
    public static boolean scanning;
    public static final Object lock = new Object();
    
    public ProgressDialog progressDialog = null;
    
    /**
     * With inherit given, the new instance shares the same map objects and copies the stats, so it
     * can show cached results at once; usedKb and the entry arrays are not carried over.
     */
    public StorageUsage(Context context, StorageUsage inherit) {
        appContext = context.getApplicationContext();
    
        if (inherit != null) {
            internalAvailableKb = inherit.internalAvailableKb;
            internalTotalKb = inherit.internalTotalKb;
            secondaryPath = inherit.secondaryPath;
            secondaryFound = inherit.secondaryFound;
            externalAvailableKb = inherit.externalAvailableKb;
            externalTotalKb = inherit.externalTotalKb;
            sdAvailableKb = inherit.sdAvailableKb;
            sdTotalKb = inherit.sdTotalKb;
            storageHelper = inherit.storageHelper;
            
            sizeByPath = inherit.sizeByPath;
            emptyFiles = inherit.emptyFiles;
            cacheDirs = inherit.cacheDirs;
            logFiles = inherit.logFiles;
            hiddenDirs = inherit.hiddenDirs;
            extraKb = inherit.extraKb;
            progressDialog = inherit.progressDialog;
            currentPath = inherit.currentPath;
        } else {
            sizeByPath = new HashMap();
            emptyFiles = new HashMap();
            cacheDirs = new HashMap();
            logFiles = new HashMap();
            hiddenDirs = new HashMap();
        
            extraKb = 0;
            // currentPath starts at the root of the primary storage, or /sdcard
            // when it is unavailable
            File path = FileUtils.primaryStorage(context);
            if (path != null) currentPath = path.getPath();
            else currentPath = "/sdcard";
        }
    }
    
    /**
     * Adds up the Long values of a path-to-size map, skipping null values; an empty map gives 0,
     * and the result is in bytes for the scan maps.
     */
    public static long sumSizes(HashMap map) {
        Set<String> keys = (Set<String>) map.keySet();
        
        long total = 0;
        for (String key : keys) {
            Long sizeValue = (Long) map.get(key);
            if (sizeValue != null) total += sizeValue;
        }

        return total;
    }
    
    /**
     * Drops every cached folder size and clutter map so the next scan walks again; of the entry
     * arrays only entryNames is cleared, and allStats zeroes the free-space figures but not the
     * totals.
     */
    public final void reset(boolean allStats) {
        sizeByPath = new HashMap();
        emptyFiles = new HashMap();
        cacheDirs = new HashMap();
        logFiles = new HashMap();
        hiddenDirs = new HashMap();
        extraKb = 0;
        entryNames = null;

        if (allStats) sdAvailableKb = externalAvailableKb = 0;
    }

    /**
     * Counts every key under path at any depth, not only direct children.
     */
    public final int countChildren(String path) {
        Set<String> keys = (Set<String>) sizeByPath.keySet();
        int childCount = 0;

        for (String key : keys) {
            // Appending the separator keeps a sibling such as /a/bc from counting under /a/b.
            if (key.startsWith(path + "/")) {
                childCount++;
            }
        }

        return childCount;
    }

    public final boolean isCustomPath() {
        // True when the browsed folder differs from the primary storage root; a null currentPath
        // gives false.
        return currentPath != null &&
            !currentPath.equals(FileUtils.primaryStorage(appContext).getPath());
    }

    /**
     * Registers one MediaUnmountReceiver twice, for mounted and for unmounted broadcasts, so the
     * listener hears both; the helper keeps the receiver so finalize can unregister it.
     */
    public final void registerMountReceiver(Refreshable listener) {
        if (storageHelper == null) storageHelper = new FileUtils(appContext);
        FileUtils helper = storageHelper;
        if (appContext != null) {
            Context context = appContext.getApplicationContext();
            IntentFilter mountedFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
            // Media broadcasts carry a file: data URI, and a filter with no scheme would not match
            // intents that have data.
            mountedFilter.addDataScheme("file");
            MediaUnmountReceiver receiver = new MediaUnmountReceiver();
            // Weak, so the registered receiver does not keep the helper alive.
            receiver.storageRef = new WeakReference<>(helper);
            receiver.listener = listener;
            helper.mountReceiver = receiver;
            context.registerReceiver(receiver, mountedFilter);
            IntentFilter unmountedFilter = new IntentFilter("android.intent.action.MEDIA_UNMOUNTED");
            unmountedFilter.addDataScheme("file");
            context.registerReceiver(helper.mountReceiver, unmountedFilter);
        }
    }

    public final void updateExternalStats(String mediaPath) {
        // A null path, meaning no secondary volume, leaves the external figures as they were.
        if (mediaPath == null) return;

        try {
            final StatFs mediaStats = new StatFs(mediaPath);
            final long blockSize = mediaStats.getBlockSizeLong();
            final long numBlocks = mediaStats.getBlockCountLong();
            final long availBlocks = mediaStats.getAvailableBlocksLong();

            // Example: 4096-byte blocks times 1,000,000 blocks gives 4,000,000 KB; a path StatFs
            // rejects keeps the old values and only logs.
            externalTotalKb = (blockSize * numBlocks) / 1024;
            externalAvailableKb = (blockSize * availBlocks) / 1024;
        } catch (IllegalArgumentException e) {
            Log.e("acme.files", "Failed to get free space on " + mediaPath, e);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();

        entryNames = null;
        entryPaths = null;
        entrySizes = null;

        // release the mount receiver
        if (storageHelper != null) {
            if (storageHelper.mountReceiver != null) {
                if (appContext != null) {
                    appContext.getApplicationContext().unregisterReceiver(storageHelper.mountReceiver);
                    storageHelper.mountReceiver = null;
                }
            }
            storageHelper = null;
        }
    }
    
    // Find a secondary storage volume and update the availability stats for it.
    public final void selectSecondaryStorage(boolean init) {
        // init forgets the previous choice so the volume list is read again; otherwise a known
        // secondaryPath is kept and only its stats refresh.
        if (init) {
            secondaryPath = null;
            secondaryFound = false;
        }

        if (secondaryPath == null) {
            if (storageHelper == null) storageHelper = new FileUtils(appContext);
            String[] paths = storageHelper.getStoragePaths();

            // A single path means only primary storage exists; otherwise the first path that is
            // neither primary nor its alias wins.
            if (paths != null && paths.length > 1) {
                // Example: with primary /storage/emulated/legacy, the path /storage/emulated/0 is
                // skipped as the same volume.
                String primaryPath = FileUtils.primaryStorage(appContext).getPath();
                for (String path : paths) {
                    if (!path.equals(primaryPath) &&
                        // ignore the /0 alias of a legacy primary path
                        !path.equals(primaryPath.replace("/legacy", "/0")))
                    {
                        secondaryFound = true;
                        secondaryPath = path;
                        break;
                    }
                }
            }
        }

        // Called even when no volume was found, as updateExternalStats returns at once on null.
        updateExternalStats(secondaryPath);
    }

    // Update Statfs stats for the private data directory
    public final void updateInternalStats() {
        // Fills the internal* figures from the partition holding the data directory, with the same
        // block arithmetic as the other StatFs readers.
        try {
            File dataDir = Environment.getDataDirectory();
            StatFs internalStats = new StatFs(dataDir.getPath());
            long blockSize = internalStats.getBlockSizeLong();
            long numBlocks = internalStats.getBlockCountLong();
            long availBlocks = internalStats.getAvailableBlocksLong();
            internalTotalKb = (blockSize * numBlocks) / 1024;
            internalAvailableKb = (blockSize * availBlocks) / 1024;
        } catch (IllegalArgumentException e) {
            Log.e("acme.files", "Failed to get internal free space");
        }
    }

    /**
     * Walks the tree under newPath, or primary storage when it is null, unless sizeByPath already
     * holds that folder, then rebuilds the entry arrays; lock guards only the scanning flag, and
     * the walk runs outside it.
     */
    public final void scan(FragmentActivity activity, File newPath) {
        synchronized (lock) {
            // A caller arriving during another scan only records its path and waits, returning
            // without walking or rebuilding the entry arrays.
            if (scanning) {
                // record the requested path for the running scan
                if (newPath == null) currentPath = FileUtils.primaryStorage(appContext).getAbsolutePath();
                else currentPath = newPath.getAbsolutePath();

                // wait for the running scan to finish
                while (scanning) {
                    try {
                        // The timed wait re-checks the flag every 500 ms, as the finally block
                        // clears it without notify; interrupts are swallowed and waiting goes on.
                        lock.wait(500);
                    } catch (InterruptedException ignored) {}
                }

                return;
            }

            // Set while still holding the lock so a second caller cannot start between the check
            // and this assignment.
            scanning = true;
        }

        try {
            // Primary storage figures refresh on every scan, even when the walk is skipped.
            updateSdStats();

            // Start on primary storage if newPath was passed null
            StorageFile base;
            if (newPath == null) {
                base = FileAccess.fromPath(FileUtils.primaryStorage(appContext).getPath());

                if (storageHelper == null) storageHelper = new FileUtils(appContext);
                // Only a scan from the primary root looks for a secondary volume.
                selectSecondaryStorage(false);
            } else {
                base = FileAccess.fromPath(newPath.getPath());

                if (storageHelper == null) storageHelper = new FileUtils(appContext);
            }

            // currentPath now holds the display form, the same key format sizeByPath uses, so the
            // cache check below can match.
            currentPath = base.getDisplayPath();

            // A folder already sized by an earlier walk, including any folder inside an earlier
            // walk's tree, is not walked again; only the entry list is rebuilt.
            if (!sizeByPath.containsKey(currentPath)) {
                boolean startedAtInternal = (secondaryPath == null || !currentPath.startsWith(secondaryPath));
                // usedKb counts only this walk, so for a cached folder it keeps the figure from
                // the last walk.
                usedKb = 0;

                // The lists form a flat tree: searchPaths holds folders in breadth-first order,
                // and for folder i, startIndex and endIndex give the slice of its subfolders in
                // searchPaths and fileStartIndex and fileEndIndex the slice of its file sizes.
                // Example: a root with subfolders A and B and one file gets slices [1,3) and
                // [0,1).
                LinkedList<StorageFile> searchPaths = new LinkedList<>();
                LinkedList<Long> pathSizes = new LinkedList<>();
                LinkedList<Integer> startIndex = new LinkedList<>();
                LinkedList<Integer> endIndex = new LinkedList<>();
                LinkedList<Long> fileSizes = new LinkedList<>();
                LinkedList<Integer> fileStartIndex = new LinkedList<>();
                LinkedList<Integer> fileEndIndex = new LinkedList<>();

                searchPaths.add(base);
                pathSizes.add(0L);
                // The bound grows as subfolders are appended, which makes this a breadth-first
                // walk without a separate queue.
                for (int i = 0; i < searchPaths.size(); i++) {
                    final StorageFile[] children = ((FileEntry) searchPaths.get(i)).listFiles();
                    startIndex.add(searchPaths.size());
                    fileStartIndex.add(fileSizes.size());

                    if (children != null) {
                        for (final StorageFile file : children) {
                            final FileEntry child = (FileEntry) file;
                            if (child.isFolder()) { // directory
                                // skip directories on selected external storage
                                // device from primary volumes
                                if (i == 0) {
                                    String absPath = child.getDisplayPath();
                                    // A mount point is skipped unless it is the folder being
                                    // scanned, and the first one seen becomes the secondary volume
                                    // when none is known yet.
                                    if (storageHelper.mountedPaths.contains(absPath)
                                        && !currentPath.equals(absPath))
                                    {
                                        if (!secondaryFound) {
                                            secondaryFound = true;
                                            secondaryPath = absPath;
                                        }

                                        continue; // external device found
                                    }
                                }
                            
                                // Any exception in the canonical check skips the folder as well,
                                // and a skipped folder adds nothing to usedKb.
                                try {
                                    // skip directories failing the canonical path check
                                    if (!child.getCanonical().isAncestorOf(child)) continue;

                                    searchPaths.add(child);
                                    // Each folder starts at 4096 bytes for its own entry, matching
                                    // the 4 added to usedKb.
                                    pathSizes.add(4096L);
                                } catch (Exception e) {
                                    continue;
                                }
                                usedKb += 4;
                            } else { // file
                                long length = child.length();
                                // pad to whole 4096-byte blocks, exact multiples get one more block
                                long fileSize = length + (4096 - (length % 4096));
                                    
                                // Examples: 5000 bytes becomes 8192, 4096 becomes 8192 and an
                                // empty file 4096, so usedKb gains 8, 8 and 4.
                                fileSizes.add(fileSize);
                                usedKb += (fileSize / 1024);

                                String name = child.getName();
                                // an archive's entries are read, never cleaned
                                if (!name.equals(".nomedia") && child.getRoot() == null) {
                                    // One file can land in several clutter maps; an empty file
                                    // named .x.log goes into the empty, log and hidden maps.
                                    if (length == 0) {
                                        emptyFiles.put(child.getDisplayPath(), 4096L);
                                    }

                                    if (name.endsWith(".log") || name.equalsIgnoreCase("changelog.txt")) {
                                        logFiles.put(child.getDisplayPath(), fileSize);
                                    }

                                    if (name.startsWith(".")) {
                                        hiddenDirs.put(child.getDisplayPath(), fileSize);
                                    }
                                }
                            }
                        }
                    }
                    // The slices close after the children are appended, so each folder's slice
                    // holds exactly its direct subfolders and files.
                    endIndex.add(searchPaths.size());
                    fileEndIndex.add(fileSizes.size());
                }

                // Walking backwards finishes every subfolder before its parent, since children
                // always sit after their parent in searchPaths; j keeps the same index as the
                // iterator.
                int j = searchPaths.size()-1;
                for (ListIterator<StorageFile> i = searchPaths.listIterator(searchPaths.size()); i.hasPrevious(); ) {
                    StorageFile path = i.previous();
                
                    int filesStart = fileStartIndex.get(j);
                    int filesEnd = fileEndIndex.get(j);
                    long totalSize = 0;
                    // First adds the padded sizes of this folder's own files to its 4096 base.
                    if (filesStart != filesEnd) {
                        for (int k = filesStart; k < filesEnd; k++) {
                            totalSize += fileSizes.get(k);
                        }

                        pathSizes.set(j, pathSizes.get(j) + totalSize);
                    }

                    int parentStart = startIndex.get(j);
                    int parentEnd = endIndex.get(j);
                    totalSize = 0;
                    // Then adds the already complete totals of its direct subfolders. Example: a
                    // folder with one 5000-byte file and one empty subfolder totals 4096 + 8192 +
                    // 4096 = 16384.
                    if (parentStart != parentEnd) {
                        for (int k = parentStart; k < parentEnd; k++) {
                            totalSize += pathSizes.get(k);
                        }

                        pathSizes.set(j, pathSizes.get(j) + totalSize);
                    }

                    Long sizeValue = pathSizes.get(j);
                    long size = sizeValue;
                    sizeByPath.put(path.getDisplayPath(), sizeValue);

                    // A folder goes into at most one clutter map, tested in this order; a total of
                    // 4096 means nothing was counted below it, so it counts as empty.
                    if (path.getRoot() != null) {
                        // an archive and its folders are read, never cleaned
                    }
                    else if (size == 4096) emptyFiles.put(path.getDisplayPath(), 4096L);
                    else if (path.getName().equals("cache") || path.getName().equals("temp") ||
                        path.getName().equals("tmp"))
                    {
                        cacheDirs.put(path.getDisplayPath(), sizeValue);
                    } else if (path.getName().equals("log") || path.getName().equals("logs")) {
                        logFiles.put(path.getDisplayPath(), sizeValue);
                    } else if (path.getName().startsWith(".") && !path.getDisplayPath().contains("kodi")) {
                        // Hidden folders are left out when kodi appears anywhere in the path, not
                        // only in the folder name.
                        hiddenDirs.put(path.getDisplayPath(), sizeValue);
                    }
                    j--;
                }

                // extraKb is 4 per empty entry plus each other map's byte total in KB. Example: 3
                // empty entries and one 1,048,576-byte cache folder give 12 + 1024 = 1036.
                extraKb = 0;
                extraKb = emptyFiles.size() * 4L;
                extraKb += (sumSizes(cacheDirs) / 1024);
                extraKb += (sumSizes(hiddenDirs) / 1024);
                extraKb += (sumSizes(logFiles) / 1024);

                synchronized (lock) {
                }
            }

            synchronized (lock) {
            }
        
            // The entry arrays are rebuilt on every scan, from the cache or from a fresh walk.
            int numPaths = sizeByPath.size();
            ArrayList<String> entries = new ArrayList<>(numPaths);
            ArrayList<String> entryPaths = new ArrayList<>(numPaths);
            ArrayList<Long> entrySizes = new ArrayList<>(numPaths);

            // Keys can match as children either by currentPath plus a separator or by this
            // resolved form of it.
            String absPath = new ExternalPathResolver(FileAccess.fromPath(currentPath)).resolvePath();
            Set<String> keys = (Set<String>) sizeByPath.keySet();
            boolean added = false;
        
            // sort children by size with all descendants and display
            for (String key : keys) {
                Long sizeValue = (Long) sizeByPath.get(key);
                if (sizeValue == null) continue;
                long size = sizeValue;

                // from current storage: trim to a relative path
                String name;
                if (key.startsWith(currentPath + "/")) {
                    // The +1 drops the separator after currentPath, as the resolved path ends with
                    // one, so split yields a single part only for direct children.
                    name = key.substring(currentPath.length()+1);
                } else if (key.startsWith(absPath)
                    && key.length() > absPath.length()) {

                    // from the resolved path: trim to the part after it
                    name = key.substring(absPath.length());
                } else {
                    name = null;
                }

                if (name != null) {
                    // Only direct children give a single part. Example: with currentPath /s, the
                    // key /s/a/b becomes a/b with two parts and is skipped; the current folder
                    // itself matches neither branch.
                    String[] nameParts = name.split("/");
                    if (nameParts.length == 1) {
                        // hide the secondary storage root unless it is the current path
                        if (secondaryPath != null && !currentPath.equals(secondaryPath)
                            && key.equals(secondaryPath))
                        {
                            continue;
                        }

                        // Insertion sort: the entry goes before the first smaller one, so sizes
                        // end up descending and equal sizes keep the map's iteration order.
                        added = false;
                        int numEntries = entries.size();
                        for (int i = 0; i < numEntries; i++) {
                            if (size > entrySizes.get(i)) {
                                entries.add(i, name);
                                entrySizes.add(i, sizeValue);
                                entryPaths.add(i, key);
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            entries.add(name);
                            entrySizes.add(sizeValue);
                            entryPaths.add(key);
                        }
                    }
                }
            }

            // copy the now-sorted entries list into arrays
            int numEntries = entries.size();
            // The three arrays are index-aligned: entryNames[i] is the relative name,
            // entryPaths[i] the sizeByPath key and entrySizes[i] its total in bytes.
            entryNames = new String[numEntries];
            this.entrySizes = new Long[numEntries];
            this.entryPaths = new String[numEntries];

            for (int i = 0; i < numEntries; i++) {
                entryNames[i] = entries.get(i);
                this.entrySizes[i] = entrySizes.get(i);
                this.entryPaths[i] = entryPaths.get(i);
            }
        } finally {
            // Clears the shared flag so waiting scan calls return, also when the walk throws.
            synchronized (lock) {
                // Cleared under the lock so the flag's new value reaches callers waiting in their
                // timed loop.
                scanning = false;
            }
        }
    }

    /**
     * Fills sd* from the primary storage volume; a path StatFs rejects keeps the old values and is
     * logged.
     */
    public final void updateSdStats() {
        try {
            File dataDir = FileUtils.primaryStorage(appContext);
            StatFs sdStats = new StatFs(dataDir.getPath());
            long blockSize = sdStats.getBlockSizeLong();
            long numBlocks = sdStats.getBlockCountLong();
            long availBlocks = sdStats.getAvailableBlocksLong();
            sdTotalKb = (blockSize * numBlocks) / 1024;
            sdAvailableKb = (blockSize * availBlocks) / 1024;
        } catch (IllegalArgumentException e) {
            Log.e("acme.files", "Failed to get free space on SD card", e);
        }
    }
}
