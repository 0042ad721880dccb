/*
 * Wraps a key id byte array, comparing instances by array content and printing the bytes as a hex
 * dump.
 */
package app.core;

import java.util.Arrays;

public final class KeyIdentifier {
    public byte[] keyId;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyIdentifier)) {
            return false;
        }
        KeyIdentifier that = (KeyIdentifier) other;
        return Arrays.equals(this.keyId, that.keyId.clone());
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Sums each byte times its index, so byte 0 never counts; {3, 5, 7} hashes to 0 + 5 + 14 =
        // 19.
        int result = 0;
        for (int i = 0; i < this.keyId.length; i++) {
            result += this.keyId[i] * i;
        }
        return result;
    }

    @Override // java.lang.Object
    public final String toString() {
        return TextUtils2.concat2("KeyIdentifier [\n" + new HexDumpEncoder().encodeBuffer(this.keyId), "]\n");
    }
}
