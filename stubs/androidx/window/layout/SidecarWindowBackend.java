// Stand-in for androidx.window's SidecarWindowBackend (window library, not served here): only the
// layout-change wrapper that hands a new layout on to its consumer.
package androidx.window.layout;

import androidx.core.util.Consumer;

public final class SidecarWindowBackend {
    public static final class WindowLayoutChangeCallbackWrapper {
        public final Consumer<WindowLayoutInfo> callback;

        public WindowLayoutChangeCallbackWrapper(Consumer<WindowLayoutInfo> callback) {
            this.callback = callback;
        }

        /** The step run on the callback's executor: pass on the new layout. */
        public static void a(WindowLayoutChangeCallbackWrapper wrapper, WindowLayoutInfo info) {
            wrapper.callback.accept(info);
        }
    }
}
