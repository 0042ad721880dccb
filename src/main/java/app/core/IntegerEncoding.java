/*
 * Names three integer encodings: DEFAULT, SIGNED and FIXED.
 */
package app.core;

public enum IntegerEncoding {
    DEFAULT,
    SIGNED,
    FIXED
}
