package app.core;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Puts a split's dex file in front of the dex elements of a class loader (Play Core SplitCompat).
 */
public final class SplitDexLoader {
    /**
     * @param maker makes the new path elements
     * @param fileFieldName the field of a path element that holds its file ("zip" or "path")
     * @param checker tells whether the dex is optimized, which is needed unless directLoad
     * @return true when the loader holds the file afterwards
     */
    public static boolean load(ClassLoader loader, File file, File optimizedDirectory, boolean directLoad, Splitter maker, String fileFieldName, DexOptChecker checker) {
        ArrayList suppressed = new ArrayList();
        Object dexPathList = new ViewHolder(loader, Checks.findField(loader, "pathList"), Object.class, 0).getFieldValue();
        ArrayFieldAppender elements = Checks.arrayField(dexPathList, "dexElements", Object.class);
        Object[] current = (Object[]) elements.getFieldValue();
        // Paths of the elements already loaded, so a file already present returns true without
        // being added twice.
        HashSet<String> paths = new HashSet<>();
        // A null element array counts as empty.
        if (current != null) {
            for (Object element : current) {
                Field fileField = Checks.findField(element, fileFieldName);
                File elementFile = (File) new ViewHolder(element, fileField, File.class, 0).getFieldValue();
                // Elements whose file field is null are skipped.
                if (elementFile != null) {
                    paths.add(elementFile.getPath());
                }
            }
        }
        if (paths.contains(file.getPath())) {
            return true;
        }
        // Without directLoad, an unoptimized dex is refused before any element is made.
        if (!directLoad && !checker.isDexOptimized(dexPathList, file, optimizedDirectory)) {
            return false;
        }
        Object[] added = maker.split(dexPathList, new ArrayList(Arrays.asList(file)), suppressed);
        // Any suppressed failure throws before the element array is touched, so no partial batch
        // is added.
        if (!suppressed.isEmpty()) {
            throw new ReflectionException("DexPathList.makeDexElement failed");
        }
        elements.appendCollection(Arrays.asList(added));
        return true;
    }
}
