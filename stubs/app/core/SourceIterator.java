package app.core;

import java.util.Iterator;

/**
 * Stand-in for Kotlin's iterator over an iterator-making function (renamed copy): it iterates
 * what the function gives.
 */
public final class SourceIterator implements Iterator {
    public final Iterator iterator;

    public SourceIterator(IteratorSource source) {
        this.iterator = source.iterator();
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
