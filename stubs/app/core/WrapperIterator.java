package app.core;

import java.util.Iterator;

/**
 * Stand-in for Kotlin's iterator over a wrapped sequence (renamed copy): it iterates the source.
 */
public final class WrapperIterator implements Iterator {
    public final Iterator iterator;

    public WrapperIterator(IterableWrapper2 wrapper) {
        this.iterator = ((IterableSource) wrapper.source).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
