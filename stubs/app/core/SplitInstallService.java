package app.core;

/**
 * Stand-in for Play Core's split-install service client (needs the Play store): its callbacks
 * hold it, and it serves nothing here.
 */
public final class SplitInstallService {
}
