package app.core;

/**
 * Stand-in for firebase encoders' Protobuf annotation (renamed copy): the key of a field's tag.
 */
public interface ProtobufAnnotation {
}
