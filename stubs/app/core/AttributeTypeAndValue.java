package app.core;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

/**
 * Stand-in for OpenJDK's sun.security attribute-value pair of a distinguished name (not exported):
 * it keeps the pair's text, and its canonical form is that text trimmed and in lower case. It is an
 * Item named by that form, as ItemComparator's kind 0 sorts the pairs.
 */
public final class AttributeTypeAndValue extends Item {
    public final String text;

    public AttributeTypeAndValue(Reader reader, Map keywordMap) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int c = reader.read(); c >= 0; c = reader.read()) {
            builder.append((char) c);
        }
        text = builder.toString().trim();
    }

    public String canonicalString() {
        return text.toLowerCase();
    }

    @Override
    public String getName() {
        return canonicalString();
    }

    @Override
    public String toString() {
        return text;
    }
}
