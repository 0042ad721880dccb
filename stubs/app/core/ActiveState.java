package app.core;

/**
 * Stand-in for kotlinx.coroutines' state of a job that is not complete yet (renamed copy).
 */
public interface ActiveState {
    ActiveState normalized();

    boolean isPending();

    boolean isSatisfied();
}
