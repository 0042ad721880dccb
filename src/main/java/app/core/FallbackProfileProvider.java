package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * The provider of an app that applies no tweaks: profiles change nothing and capture no values.
 */
public final class FallbackProfileProvider implements ProfileProvider {
    @Override
    public void postProfile(Context context, long profile, String which) {
    }

    @Override
    public void applyProfile(Context context, ProfileConfig profile, long mask, boolean allowFail) {
    }

    @Override
    public ProfileConfig saveLiveProfile(Context context, ProfileConfig profile) {
        // A new config built from null is returned and the given profile ignored, so no live value
        // is captured.
        return new ProfileConfig(null);
    }

    @Override
    public void delayedAction(Context context, Intent intent) {
    }

    @Override
    public void postApplyProfile(Context context, ProfileConfig profile) {
    }
}
