package app.core;

import java.io.IOException;

import app.core.Ac;
import app.core.K4;
import app.core.y9;

public final class ValueEncoderContext implements Ac {
    public FieldDescriptor out;
    /**
     * A context encodes exactly one value. A second add or b throws K4.
     */
    public boolean wrote;
    public final y9 encoder;
    public boolean flag;

    @Override
    public final Ac add(String str) throws IOException {
        if (this.wrote) {
            throw new K4("Cannot encode a second value in the ValueEncoderContext");
        }
        this.wrote = true;
        this.encoder.d(this.out, str, this.flag);
        return this;
    }

    @Override
    public final Ac b(boolean z) throws IOException {
        if (this.wrote) {
            throw new K4("Cannot encode a second value in the ValueEncoderContext");
        }
        this.wrote = true;
        // The boolean is written as 1 or 0.
        this.encoder.b(this.out, z ? 1 : 0, this.flag);
        return this;
    }

    /**
     * out is not set here and must be assigned before add or b is called.
     */
    public ValueEncoderContext(y9 encoder) {
        this.wrote = false;
        this.flag = false;
        this.encoder = encoder;
    }
}
