/*
 * Defines an empty java.security Provider named SunEC-Internal with version 1.0.
 */
package app.core;

import java.security.Provider;

public final class EcInternalProvider extends Provider {
    public EcInternalProvider() {
        super("SunEC-Internal", 1.0d, null);
    }
}
