/*
 * Resolves UTF-8 once at class load into the UTF_8 constant. The five other standard charsets are
 * looked up only so Preconditions can check that each result is non-null; none of them is kept.
 */
package app.core;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset UTF_8;

    static {
        Charset charset = Charset.forName("UTF-8");
        Preconditions.checkNotNullExpressionValue(charset, "forName(...)");
        UTF_8 = charset;
        Preconditions.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        Preconditions.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        Preconditions.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        Preconditions.checkNotNullExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
        Preconditions.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}
