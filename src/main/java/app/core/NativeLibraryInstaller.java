package app.core;

import java.util.HashSet;

/**
 * Adds the native library folders of split APKs to a class loader (Play Core SplitCompat).
 */
public interface NativeLibraryInstaller {
    /**
     * This is called with the split APK files whose native library folders the loader should also
     * search.
     */
    void addNativeLibraryPaths(ClassLoader loader, HashSet splitApkFiles);
}
