package app.core;

import java.io.IOException;

/**
 * Stand-in for firebase encoders' ValueEncoderContext interface (minified, not served): it takes
 * one string or boolean value.
 */
public interface Ac {
    Ac add(String value) throws IOException;

    Ac b(boolean value) throws IOException;
}
