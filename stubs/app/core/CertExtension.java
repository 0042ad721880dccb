package app.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.io.IOException;

/**
 * Stand-in for OpenJDK's sun.security certificate extension (not exported): its id and DER value,
 * written as a SEQUENCE of the id and the value's OCTET STRING.
 */
public abstract class CertExtension {
    public ASN1ObjectIdentifier extensionId;
    public byte[] extensionValue;

    public abstract String getName();

    /**
     * Never writes the critical flag, unlike OpenJDK.
     */
    public void encodeBase(ByteSink out) throws IOException {
        ByteSink body = new ByteSink();
        body.write(extensionId.getEncoded());
        body.writeTagged(extensionValue, (byte) 4);
        out.writeTagged(body.toByteArray(), (byte) 0x30);
    }
}
