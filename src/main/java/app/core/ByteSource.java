/*
 * A sized byte source that can feed a range into several digests.
 */
package app.core;

import java.io.IOException;
import java.security.MessageDigest;

public interface ByteSource {
    long size();

    void writeDigests(MessageDigest[] digests, long offset, int size) throws IOException;
}
