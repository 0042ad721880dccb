package app.core;

import java.io.IOException;

/** Stand-in for OpenJDK's sun.security DER encoder interface (not exported). */
public interface Encodable {
    void encode(ByteSink out) throws IOException;
}
