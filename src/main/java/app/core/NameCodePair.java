package app.core;

/**
 * Holds a name and an integer code.
 */
public final class NameCodePair {
    /**
     * Immutable pair of a name and a code.
     */
    public final String name;
    public final int code;
    public NameCodePair(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
