/*
 * Adapts Utf8Old.a() to the Supplier interface, returning its result on each get.
 */
package app.core;

import androidx.emoji2.text.flatbuffer.Utf8Old;

public final class EmojiBufferSupplier implements java.util.function.Supplier {
    @Override
    public final Object get() {
        return Utf8Old.a();
    }
}
