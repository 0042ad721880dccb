package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/** Stand-in for OpenJDK's sun.security table of known object identifiers (not exported). */
public final class KnownOids {
    public static final ASN1ObjectIdentifier subjectKeyIdentifier = new ASN1ObjectIdentifier("2.5.29.14");
}
