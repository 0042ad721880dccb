// Stand-in for androidx.window's ExtensionEmbeddingBackend (window library, not served here): only
// the split-listener wrapper that hands the split list on to its consumer.
package androidx.window.embedding;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

public final class ExtensionEmbeddingBackend {
    public static final class SplitListenerWrapper {
        public final Consumer<List> callback;

        public SplitListenerWrapper(Consumer<List> callback) {
            this.callback = callback;
        }

        /** The step run on the listener's executor: pass on the split list. */
        public static void a(SplitListenerWrapper wrapper, ArrayList splits) {
            wrapper.callback.accept(splits);
        }
    }
}
