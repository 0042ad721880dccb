/*
 * Builds an instance of a protobuf field annotation in code, carrying only a tag number. The
 * integer encoding is fixed to DEFAULT, so equality and hashing depend on the tag alone.
 */
package app.core;

//noinspection ClassExplicitlyAnnotation
public final class ProtobufTag implements ProtobufAnnotation {
    public final int tag;

    public ProtobufTag(int tag) {
        this.tag = tag;
    }

    public final Class annotationType() {
        // The annotation type is ProtobufAnnotation, not this class.
        return ProtobufAnnotation.class;
    }

    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof ProtobufTag)) {
            return false;
        }

        // The encoding check always compares DEFAULT with itself.
        return this.tag == ((ProtobufTag)other).tag && IntegerEncoding.DEFAULT.equals(IntegerEncoding.DEFAULT);
    }

    public final int hashCode() {
        // The encoding part is constant, so two instances with equal tags always hash alike.
        return (0xDE0D66 ^ this.tag) + (IntegerEncoding.DEFAULT.hashCode() ^ 0x79AD669E);
    }

    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + IntegerEncoding.DEFAULT + ")";
    }
}
