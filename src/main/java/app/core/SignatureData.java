package app.core;

import java.util.Arrays;

/**
 * A signing certificate, compared by its bytes (Play services' certificate data). The hash is
 * taken from the first 25 bytes the subclass passes.
 */
public abstract class SignatureData {
    public final int hash;

    /**
     * Only head feeds the hash, so equal byte arrays must come with equal heads or equals and
     * hashCode disagree.
     */
    public SignatureData(byte[] head) {
        this.hash = Arrays.hashCode(head);
    }

    public abstract byte[] getBytes();

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SignatureData)) return false;
        SignatureData data = (SignatureData) other;
        // The hash check rejects most unequal pairs cheaply; the full bytes decide equality.
        return data.hash == hash && Arrays.equals(data.getBytes(), getBytes());
    }
}
