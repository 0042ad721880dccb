/*
 * Static one-line forwarders that build AdSelectionConfig builders and ReportImpressionRequest
 * objects and set a background start mode on ActivityOptions; noop does nothing.
 */
package app.core;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;
import android.app.ActivityOptions;

/**
 * Wrappers around platform APIs of newer Android releases
 */
public abstract class AdsApiCompat {
    public static void noop() {
    }

    public static AdSelectionConfig.Builder newConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }

    public static ReportImpressionRequest newReportImpressionRequest(
            long adSelectionId,
            AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    /**
     * The mode is handed over unchanged, with no range or API level check, so the caller must make
     * sure the platform method exists.
     */
    public static void setBackgroundActivityStartMode(ActivityOptions options, int mode) {
        options.setPendingIntentBackgroundActivityStartMode(mode);
    }
}
