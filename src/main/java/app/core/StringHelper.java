/*
 * Joins parts into a StringBuilder: builder appends three strings and two ints in the order given,
 * and builderOf appends any number of strings.
 */
package app.core;

/**
 * Builds messages from parts.
 */
public final class StringHelper {
    public static StringBuilder builder(String a, int b, String c, int d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
