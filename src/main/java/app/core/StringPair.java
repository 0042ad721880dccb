package app.core;

public final class StringPair {

    public final String key;
    public final String value;

    /**
     * Casts the builder's key and value to String, so non-string values fail with
     * ClassCastException.
     */
    public StringPair(Pair pairBuilder) {
        this.key = (String) pairBuilder.first;
        this.value = (String) pairBuilder.second;
    }
}
