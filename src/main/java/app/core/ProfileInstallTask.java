/*
 * Defers one of three static calls, each given the stored code and data. Types 0 and 1 go to two
 * ProfileInstaller methods with the target used as a diagnostics callback. Any other type goes to
 * DeviceProfileWriter with the target used as the writer.
 */
package app.core;

import androidx.profileinstaller.DeviceProfileWriter;
import androidx.profileinstaller.ProfileInstaller;

/** @noinspection ALL */
public final class ProfileInstallTask implements Runnable {
    /**
     * Any value other than 0 or 1 takes the writer branch.
     */
    public final int type;
    public final Object target;
    public final int code;
    public final Object data;

    public ProfileInstallTask(int type, Object target, int code, Object data) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.data = data;
    }

    @Override 
    public final void run() {
        switch (this.type) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) this.target, this.code, this.data);
                return;
            case 1:
                ProfileInstaller.b((ProfileInstaller.DiagnosticsCallback) this.target, this.code, this.data);
                return;
            default:
                DeviceProfileWriter.a((DeviceProfileWriter) this.target, this.code, this.data);
                return;
        }
    }
}
