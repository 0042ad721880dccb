/*
 * Final concrete subclass of SerializableBase that also declares Serializable and has no members.
 */
package app.core;

import java.io.Serializable;

public final class SerializableHolder extends SerializableBase implements Serializable {}
