package app.core;

/**
 * A page of the gamma tab: told whether the colour channels move together, and given the action
 * through which it tells the gamma tab of a change.
 */
public interface GammaPage {
    void setLinked(boolean linked);

    void setListener(DelayedAction action);
}
