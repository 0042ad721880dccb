package app.core;

import java.util.ArrayList;

/**
 * Makes the path elements of a DexPathList for files or folders (Play Core SplitCompat); failures
 * go to suppressed.
 */
public interface Splitter {
    /**
     * SplitDexLoader treats any entry left in suppressed as a failure of the whole call.
     */
    Object[] split(Object dexPathList, ArrayList directories, ArrayList suppressed);
}
