/*
 * Holds one static AtomicReference, null at start, that all code in the process reads and swaps
 * atomically.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public abstract class SharedReferenceHolder {
    public static final AtomicReference pendingRef = new AtomicReference(null);
}
