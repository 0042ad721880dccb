/*
 * Lets an IteratorSource be used in for-each loops; each iterator() call returns a fresh
 * SourceIterator over the same source.
 */
package app.core;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, IterableMarker {
    public final IteratorSource source;

    public IterableWrapper(IteratorSource source) {
        this.source = source;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new SourceIterator(this.source);
    }
}
