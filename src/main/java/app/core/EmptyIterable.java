/*
 * Singleton iterable that always returns the shared EmptyIterator.INSTANCE.
 */
package app.core;

import java.util.Iterator;

public final class EmptyIterable implements IterableSource {
    public static final EmptyIterable INSTANCE = new EmptyIterable();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
