package app.core;

import java.io.IOException;

import app.core.Ac;
import app.core.K4;
import app.core.y9;

/**
 * Encodes at most one value for one field through the y9 encoder. The encoded flag makes any
 * second add or b call throw K4, and skipDefault is passed to the encoder unchanged.
 */
public final class ValueEncoderContext implements Ac {
    public FieldDescriptor field;
    public boolean encoded;
    public final y9 encoder;
    public boolean skipDefault;

    @Override
    public final Ac add(String value) throws IOException {
        if (this.encoded) {
            throw new K4("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        this.encoder.d(this.field, value, this.skipDefault);
        return this;
    }

    @Override
    public final Ac b(boolean value) throws IOException {
        if (this.encoded) {
            throw new K4("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        // The boolean goes to the encoder as a number, true as 1 and false as 0.
        this.encoder.b(this.field, value ? 1 : 0, this.skipDefault);
        return this;
    }

    /**
     * field is not set here and must be assigned before add or b is called.
     */
    public ValueEncoderContext(y9 encoder) {
        this.encoded = false;
        this.skipDefault = false;
        this.encoder = encoder;
    }
}
