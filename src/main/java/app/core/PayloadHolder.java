/*
 * Splits a Pair into its Payload (first) and String key (second) by casting.
 */
package app.core;

public final class PayloadHolder {
    public final Payload payload;
    public final String key;

    public PayloadHolder(Pair payloadPair) {
        this.payload = (Payload) payloadPair.first;
        this.key = (String) payloadPair.second;
    }
}
