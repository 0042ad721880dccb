package app.core;

import java.io.File;

/**
 * Tells whether a split's dex file is optimized already (Play Core SplitCompat).
 */
public interface DexOptChecker {
    /**
     * Takes the dex file and the folder its optimized form would go in.
     */
    boolean isDexOptimized(Object dexPathList, File dexFile, File optimizedDirectory);
}
