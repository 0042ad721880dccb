// Stand-in for androidx.browser's EngagementSignalsCallback (browser library, not served here).
package androidx.browser.customtabs;

public interface EngagementSignalsCallback {
}
