package app.core;

import java.io.IOException;

/**
 * Both methods return the writer so calls can be chained.
 */
public interface JsonWriter {
    public JsonWriter add(String str) throws IOException ;
    public JsonWriter writeBoolean(boolean z) throws IOException ;

}
