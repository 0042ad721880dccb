package app.core;

/**
 * Stand-in for a Kotlin serialization kind (minified, not served): the string kind.
 */
public enum StorageBox {
    STRING
}
