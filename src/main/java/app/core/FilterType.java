package app.core;

/**
 * Which apps a tab lists; the ordinal is what is stored.
 */
public enum FilterType {
    /**
     * The ordinal is what gets stored, so reordering or inserting values changes the meaning of
     * saved tabs.
     */
    All, User, System
}
