package app.core;

import java.util.HashMap;

/**
 * Stand-in for the registry of ItemComparator's unidentified items: each item id's entry and
 * whether it is active.
 */
public final class ItemRegistry {
    public static final HashMap entries = new HashMap();
    public boolean active;
}
