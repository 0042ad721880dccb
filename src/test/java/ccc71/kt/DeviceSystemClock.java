package ccc71.kt;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock, as on a phone: sleep really waits, so a thread that polls a root shell
 * gives it time to answer. The rest of the clock stays Robolectric's.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceSystemClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            // Blocks the thread for real time. The shadowed clock is not advanced here.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the sleep ends early, so the caller can see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
