package app.core;

import java.util.Iterator;

/**
 * Stand-in for the Kotlin function that makes an Iterable's iterator (renamed copy).
 */
public interface IteratorSource {
    Iterator iterator();
}
