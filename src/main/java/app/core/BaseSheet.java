/*
 * Abstract subclass of AbstractSheet that adds no members of its own.
 */
package app.core;

public abstract class BaseSheet extends AbstractSheet {
}
