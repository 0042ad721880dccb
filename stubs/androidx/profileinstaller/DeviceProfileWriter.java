// Stand-in for androidx.profileinstaller's DeviceProfileWriter (not served here): its result step
// under the minified name a; no profile is written here, so it has no one to tell.
package androidx.profileinstaller;

public final class DeviceProfileWriter {

    public static void a(DeviceProfileWriter writer, int code, Object data) {
    }
}
