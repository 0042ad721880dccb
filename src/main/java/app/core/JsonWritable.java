package app.core;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * Interface for objects that can write themselves out in JSON via JsonWriter
 */
public interface JsonWritable
{
    /**
     * Write a JSON representation of the object to writer
     * @param writer the writer to use
     *
     * @throws IOException on write errors
     */
	void writeTo(JsonWriter writer) throws IOException;
}
