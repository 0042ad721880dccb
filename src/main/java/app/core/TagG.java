/*
 * Member-less marker interface; classes implement it only for the type.
 */
package app.core;

public interface TagG {
}
