/*
 * Returns the calling thread's ThreadLocalRandom after a not-null check, so no new Random is
 * created on each call.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomProvider {
    @Override
    public final Random createRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Preconditions.checkNotNullExpressionValue(current, "current(...)");
        return current;
    }
}
