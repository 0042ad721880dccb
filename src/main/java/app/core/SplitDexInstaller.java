package app.core;

import java.io.File;

/**
 * Adds a split's code to a class loader (Play Core SplitCompat).
 */
public interface SplitDexInstaller {
    boolean installSplitPath(ClassLoader loader, File file, File optimizedDirectory, boolean directLoad);
}
