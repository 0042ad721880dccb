package app.core;

import java.util.Iterator;

/**
 * Stand-in for Kotlin's Sequence (renamed copy): something that gives an iterator.
 */
public interface IterableSource {
    Iterator iterator();
}
