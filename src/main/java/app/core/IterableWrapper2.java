/*
 * Iterable view whose iterator depends on kind: 1 iterates a SequenceSource through PackageUtil, 0
 * wraps this object in a WrapperIterator, and any other kind returns source itself.
 */
package app.core;

import java.util.Iterator;

public final class IterableWrapper2 implements IterableSource {
    public final int kind;
    public final Object source;

    public IterableWrapper2(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 1: return PackageUtil.sequenceIterator((SequenceSource) source);
            case 0: return new WrapperIterator(this);
        }

        return (Iterator) source;
    }
}
