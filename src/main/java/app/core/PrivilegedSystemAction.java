package app.core;

import java.io.Serializable;
import java.security.PrivilegedAction;
import java.security.Provider;

/**
 * Mode 0 reads a system property as a boolean, mode 1 reads it as a string, and any other mode
 * registers EC entries on an EcInternalProvider.
 */
public final class PrivilegedSystemAction implements PrivilegedAction {
    public final int mode;
    public Serializable argument;

    public PrivilegedSystemAction() {
        this.mode = 0;
    }

    public PrivilegedSystemAction(Serializable argument, int mode) {
        this.mode = mode;
        this.argument = argument;
    }

    @Override // java.security.PrivilegedAction
    public final Object run() {
        switch (this.mode) {
            case 0:
                return Boolean.getBoolean((String) this.argument);
            case 1:
                String property = System.getProperty((String) this.argument);
                // Yields null when the property is not set.
                return property == null ? null : property;
            default:
                Provider provider = (EcInternalProvider) this.argument;
                provider.put("KeyFactory.EC", "sun.security.ec.ECKeyFactory");
                provider.put("AlgorithmParameters.EC", "sun.security.ec.ECParameters");
                provider.put("Alg.Alias.AlgorithmParameters.1.2.840.10045.2.1", "EC");
                return null;
        }
    }
}
