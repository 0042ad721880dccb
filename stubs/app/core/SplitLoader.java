package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for Play Core's SplitCompat loader (needs the Play store): this build ships every split
 * in its one APK, so its storage holds nothing to clean.
 */
public final class SplitLoader {
    public static final AtomicReference<SplitLoader> instanceRef = new AtomicReference<>();
    public final Storage storage = new Storage();

    public static final class Storage {
        public void cleanup() throws java.io.IOException {
        }
    }
}
