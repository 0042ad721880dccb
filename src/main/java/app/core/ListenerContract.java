/*
 * Adds no members; implementers take on only what ListenerBase declares.
 */
package app.core;

public interface ListenerContract extends ListenerBase {}
