// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: this build ships every language in its one APK, so a language request completes at once.
package app.core;

/**
 * The result of a split-install call, delivered to listeners once it completes.
 */
public abstract class PendingTask {
    public abstract boolean isComplete();
}
