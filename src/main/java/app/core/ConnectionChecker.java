/*
 * Contract for one check that reports whether a connection is available.
 */
package app.core;

public interface ConnectionChecker {
    boolean isConnected();
}
