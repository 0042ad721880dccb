/*
 * Static hooks that take an EngagementSignalsCallback plus a session change, an engagement signal
 * or a vertical scroll; every body is empty, so calls do nothing.
 */
package app.core;

import android.os.Bundle;

import androidx.browser.customtabs.EngagementSignalsCallback;

public abstract class EngagementSignalsHelper {

    public static void onSessionChange(EngagementSignalsCallback callback, boolean hasUserInteracted, Bundle extraArgs) {
    }

    public static void onEngagementSignal(EngagementSignalsCallback callback, int signalType, Bundle extraArgs) {
    }

    public static void onVerticalScroll(EngagementSignalsCallback callback, boolean isDirectionUp, Bundle extraArgs) {
    }
}
