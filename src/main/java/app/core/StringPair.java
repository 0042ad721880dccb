/*
 * Copies a Pair's two elements as strings, throwing ClassCastException for non-strings.
 */
package app.core;

public final class StringPair {

    public final String key;
    public final String value;

    public StringPair(Pair pair) {
        this.key = (String) pair.first;
        this.value = (String) pair.second;
    }
}
