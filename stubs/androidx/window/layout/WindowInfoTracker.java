// Stand-in for androidx.window's WindowInfoTracker (window library, not served here): one tracker,
// as the decorator set last makes it.
package androidx.window.layout;

import android.content.Context;

public interface WindowInfoTracker {
    Companion Companion = new Companion();

    final class Companion {
        private static final WindowInfoTracker base = new WindowInfoTracker() {
        };
        private WindowInfoTrackerDecorator decorator;

        /**
         * The context is ignored here. androidx.window builds each tracker from it.
         */
        public WindowInfoTracker getOrCreate(Context context) {
            return decorator == null ? base : decorator.decorate(base);
        }

        public void overrideDecorator(WindowInfoTrackerDecorator decorator) {
            this.decorator = decorator;
        }

        public void reset() {
            decorator = null;
        }
    }
}
