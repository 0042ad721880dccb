/*
 * Value key made of a string identifier, a byte payload and a BackendType, compared and hashed by
 * content so equal keys find the same hash-map entry.
 */
package app.core;

import java.util.Arrays;

public final class CacheKey extends KeyBase {
    public final String identifier;
    public final byte[] payload;
    public final BackendType options;

    public CacheKey(String identifier, byte[] payload, BackendType options) {
        this.identifier = identifier;
        this.payload = payload;
        this.options = options;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof KeyBase)) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        // The payload is compared element by element with Arrays.equals, not by array identity.
        return this.identifier.equals(other.identifier) && Arrays.equals(this.payload, other.payload) && this.options.equals(other.options);
    }

    @Override
    public final int hashCode() {
        // Mixes the three field hashes with the multiplier 1000003, so keys that are equal under
        // equals give equal hashes; the payload contributes by content.
        return (((this.identifier.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.payload)) * 1000003 ^ this.options.hashCode();
    }
}
