/*
 * Adds no members to TaskBase; it serves only as a distinct type.
 */
package app.core;

public interface SharedTask extends TaskBase {
}
