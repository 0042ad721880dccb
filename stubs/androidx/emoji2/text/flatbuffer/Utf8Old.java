// Stand-in for emoji2's flatbuffer Utf8Old (emoji2, not served here): its per-thread cache
// supplier under the minified name a, which makes a fresh instance.
package androidx.emoji2.text.flatbuffer;

public final class Utf8Old {

    public static Utf8Old a() {
        return new Utf8Old();
    }
}
