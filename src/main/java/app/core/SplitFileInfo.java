/*
 * Value object that pairs a split file with its split id; two instances are equal when both fields
 * are equal. The constructor rejects a null id, and hashCode mixes the two field hashes with the
 * constant 1000003.
 */
package app.core;

import java.io.File;

public final class SplitFileInfo {
    public final File splitFile;
    public final String splitId;

    public SplitFileInfo(File splitFile, String splitId) {
        this.splitFile = splitFile;
        if (splitId == null) {
            throw new NullPointerException("Null splitId");
        } else {
            this.splitId = splitId;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SplitFileInfo) {
            SplitFileInfo info = (SplitFileInfo)other;
            File file = info.splitFile;
            if (this.splitFile.equals(file) && this.splitId.equals(info.splitId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as (file hash XOR 1000003) times 1000003, then XOR the id hash, with int
        // overflow wrapping.
        return (this.splitFile.hashCode() ^ 1000003) * 1000003 ^ this.splitId.hashCode();
    }

    @Override
    public final String toString() {
        return TextUtils2.appendTwo(LayoutMath.concatToBuilder("SplitFileInfo{splitFile=", this.splitFile.toString(), ", splitId="), this.splitId, "}");
    }
}
