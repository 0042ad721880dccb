package app.core;

import java.util.Random;

/**
 * Stand-in for Kotlin's platform random base (minified, not served): it makes a Random.
 */
public abstract class RandomProvider {
    public abstract Random createRandom();
}
