/*
 * Adds no members; implementers take on only the ResultCallback contract.
 */
package app.core;

public interface CallbackContract extends ResultCallback {}
