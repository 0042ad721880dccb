/*
 * Declares one accessor that returns another CallerFrame, so frames can form a chain.
 */
package app.core;

public interface CallerFrame {
    CallerFrame getCallerFrame();
}
