/*
 * Encodes the subject key identifier extension of a certificate. On the first encode with no value
 * yet, it sets the extension id and wraps keyIdentifier.keyId into extensionValue. encodeBase then
 * writes the common extension fields into a temporary sink, whose bytes are copied to out.
 */
package app.core;

import java.io.IOException;

public final class SubjectKeyIdentifierExtension extends CertExtension implements Encodable {
    public KeyIdentifier keyIdentifier;

    @Override
    public final void encode(ByteSink out) throws IOException {
        ByteSink extension = new ByteSink();
        // An existing extensionValue is kept, so changing keyIdentifier after the first encode
        // does not change later output.
        if (extensionValue == null) {
            extensionId = KnownOids.subjectKeyIdentifier;
            KeyIdentifier keyIdentifier = this.keyIdentifier;
            if (keyIdentifier == null) {
                // With no key identifier the value stays null, and encodeBase runs without one.
                extensionValue = null;
            } else {
                // the identifier is wrapped as an OCTET STRING (tag 4)
                ByteSink valueSink = new ByteSink();
                valueSink.writeTagged(keyIdentifier.keyId, (byte) 4);
                extensionValue = valueSink.toByteArray();
            }
        }
        encodeBase(extension);
        out.write(extension.toByteArray());
    }

    @Override
    public final String getName() {
        return "SubjectKeyIdentifier";
    }

    @Override
    public final String toString() {
        return super.toString() + "SubjectKeyIdentifier [\n" + this.keyIdentifier + "]\n";
    }
}
