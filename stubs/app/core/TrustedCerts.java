package app.core;

/**
 * Stand-in for Play services' list of Google's signing certificates, which cannot be had here. It
 * holds one placeholder that matches no real signature, so no package is taken as Google's.
 */
public final class TrustedCerts {
    public static final SignatureData[] CERTS = {new FixedSizeBytes(new byte[0])};
}
