/*
 * Builds an SNIHostName, whose constructor throws IllegalArgumentException for a hostname it
 * rejects.
 */
package app.core;

import javax.net.ssl.SNIHostName;

public abstract class SniHostNames {
    public static SNIHostName createSniHostName(String hostname) {
        return new SNIHostName(hostname);
    }
}
