package app.core;

/**
 * Stand-in for Play Core's pending service call (needs the Play store): the task it completes.
 */
public final class PendingRemoteCall {
    public ErrorResult task;
}
