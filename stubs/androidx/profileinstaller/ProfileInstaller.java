// Stand-in for androidx.profileinstaller's ProfileInstaller (not served here): its two callback
// steps under their minified names, which hand a diagnostic or a result to the callback.
package androidx.profileinstaller;

public final class ProfileInstaller {

    public interface DiagnosticsCallback {
        void onDiagnosticReceived(int code, Object data);

        void onResultReceived(int code, Object data);
    }

    public static void a(DiagnosticsCallback callback, int code, Object data) {
        callback.onDiagnosticReceived(code, data);
    }

    public static void b(DiagnosticsCallback callback, int code, Object data) {
        callback.onResultReceived(code, data);
    }
}
