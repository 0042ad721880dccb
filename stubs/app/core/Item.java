package app.core;

/**
 * Stand-in for the unidentified library item that ItemComparator's kind 0 sorts: an id and a name.
 */
public abstract class Item {
    public int id;

    public abstract String getName();
}
