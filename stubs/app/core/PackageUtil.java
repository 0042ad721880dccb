package app.core;

import java.util.Iterator;

/**
 * Stand-in for a Kotlin collections base class (minified, not served): its sequence-builder
 * iterator needs Kotlin's coroutines, which this copy does not run.
 */
public abstract class PackageUtil {

    public static Iterator sequenceIterator(SequenceSource block) {
        throw new UnsupportedOperationException("Sequence builders need Kotlin's coroutines");
    }
}
