package app.core;

import java.io.IOException;

/**
 * Stand-in for firebase encoders' EncodingException (minified, not served).
 */
public final class K4 extends IOException {
    public K4(String message) {
        super(message);
    }
}
