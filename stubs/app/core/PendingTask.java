// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

/**
 * The result of a split-install call, delivered to listeners once it completes.
 */
public abstract class PendingTask {
    public abstract boolean isComplete();
}
