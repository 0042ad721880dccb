/*
 * Runnable that performs one of several unrelated deferred calls, chosen by the integer argument
 * and applied to the stored target and payload. The constructor only stores the three values, and
 * run does the casts, so target and payload must have the types the chosen case expects or run
 * throws ClassCastException. Most cases hand both values to a helper on the target's library
 * class. Case 0 reloads an ad banner at a different size, and case 11 runs a task under a guard.
 * Any other value opens the first preference of a settings header fragment.
 */
package app.core;

import android.app.Activity;
import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;

import lib3c.ads.AdsEnabler;
import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class DeferredAction implements Runnable {
    public final int argument;
    public final Object target;
    public final Object payload;

    public DeferredAction(int argument, Object target, Object payload) {
        this.argument = argument;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.argument) {
            case 0:
                // Existing ads are removed from the activity before a banner is loaded again.
                Activity activity = (Activity) target;
                AdsEnabler.removeAds(activity);
                // Retry with the next larger banner size
                AdSize size = com.google.android.gms.ads.AdSize.BANNER;
                // Size choice: a payload of BANNER gives FULL_BANNER, FULL_BANNER gives AdSize(-1,
                // -2), and anything else, including null or that last size, falls back to BANNER.
                // The comparisons use ==, so only these exact instances match.
                AdSize previous = (AdSize) payload;
                if (previous == size) {
                    size = com.google.android.gms.ads.AdSize.FULL_BANNER;
                } else if (previous == com.google.android.gms.ads.AdSize.FULL_BANNER) {
                    size = new com.google.android.gms.ads.AdSize(-1, -2);
                }
                AdsEnabler.loadBanner(activity, size);
                return;
            case 1:
                // Cases 1 to 4 and 8 to 10 pass target and payload straight to a static helper of
                // the target's class; what happens next depends on that helper.
                DispatchQueue.a((DispatchQueue) target, (Runnable) payload);
                return;
            case 2:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (ArrayList) payload);
                return;
            case 3:
                FragmentStrictMode.a((FragmentStrictMode.Policy) target, (Violation) payload);
                return;
            case 4:
                FragmentStrictMode.b((String) target, (Violation) payload);
                return;
            case 5:
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) payload, false);
                return;
            case 6:
                ((Consumer) target).accept((Location) payload);
                return;
            case 7:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            case 8:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) payload);
                return;
            case 9:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) payload);
                return;
            case 10:
                ViewTransition.a((ViewTransition) target, (View[]) payload);
                return;
            case 11:
                TaskGuard taskGuard = (TaskGuard) target;
                Runnable runnable = (Runnable) payload;
                // release is reached on each path: after a normal run, after a failure has been
                // logged, and when logging itself throws, in which case that second exception is
                // rethrown after release.
                try {
                    runnable.run();
                    taskGuard.release();
                    return;
                } catch (Throwable th) {
                    try {
                        // A task failure is logged and swallowed here, so it does not propagate to
                        // the thread running this action.
                        Log.e("3c.lib", "Failed to execute background task", th);
                        Preconditions.logException(true, th);
                        taskGuard.release();
                        return;
                    } catch (Throwable th2) {
                        taskGuard.release();
                        throw th2;
                    }
                }
            default:
                // Arguments outside 0 to 11 land here. The settings screen opens the fragment of
                // the header's first preference, and nothing happens when getPreference returns
                // null.
                lib3c_ui_settings settings = (lib3c_ui_settings) target;
                PreferenceFragmentCompat headerFragment = (lib3c_header_fragment) payload;
                Preference preference = headerFragment.getPreferenceScreen().getPreference(0);
                if (preference != null) {
                    settings.onPreferenceStartFragment(headerFragment, preference);
                    return;
                }
                return;
        }
    }
}
