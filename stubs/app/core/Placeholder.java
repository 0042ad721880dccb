package app.core;

/**
 * Stand-in for kotlinx.coroutines' placeholder of a lock-free queue slot (renamed copy): the
 * index it holds.
 */
public final class Placeholder {
    public final int index;

    public Placeholder(int index) {
        this.index = index;
    }
}
