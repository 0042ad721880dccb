package app.core;

/**
 * Stand-in for the datatransport's ClientInfo base (renamed copy).
 */
public abstract class ClientInfo {
}
