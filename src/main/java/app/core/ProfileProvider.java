package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Applies a profile's tweak values to the device and captures the live ones, for the profile
 * service.
 */
public interface ProfileProvider {
    void postProfile(Context context, long profile, String which);

    /**
     * Applies the set values; a set bit of the mask leaves the matching tweak alone.
     */
    void applyProfile(Context context, ProfileConfig profile, long mask, boolean allowFail);

    /**
     * The live values of the tweaks the profile sets.
     */
    ProfileConfig saveLiveProfile(Context context, ProfileConfig profile);

    /**
     * Gets the profile service's intents that carry no profile id, handed on by ProfileJob.
     */
    void delayedAction(Context context, Intent intent);

    void postApplyProfile(Context context, ProfileConfig profile);
}
