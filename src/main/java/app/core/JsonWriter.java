/*
 * add and writeBoolean each return a JsonWriter, so calls can be chained.
 */
package app.core;

import java.io.IOException;

public interface JsonWriter {
    public JsonWriter add(String value) throws IOException ;
    public JsonWriter writeBoolean(boolean value) throws IOException ;

}
