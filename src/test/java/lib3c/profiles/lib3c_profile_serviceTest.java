package lib3c.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ProfileConfig;
import app.core.ProfileDatabase;
import app.core.ProfileEntry;
import app.core.ProfileIdStore;
import app.core.ProfileProvider;

@RunWith(RobolectricTestRunner.class)
public class lib3c_profile_serviceTest {
    /** Records what the service asks the provider to apply. */
    static final class Recorder implements ProfileProvider {
        ProfileConfig applied;
        long mask = -1;

        public void postProfile(Context context, long profile, String which) { }
        public void applyProfile(Context context, ProfileConfig profile, long mask, boolean allowFail) {
            this.applied = profile;
            this.mask = mask;
        }
        public ProfileConfig saveLiveProfile(Context context, ProfileConfig profile) { return new ProfileConfig(null); }
        public void delayedAction(Context context, Intent intent) { }
        public void postApplyProfile(Context context, ProfileConfig profile) { }
    }

    @Test
    public void forcedProfileMergesTheBootProfileUnderItsOwnValues() {
        lib3c_profile_service service = Robolectric.buildService(lib3c_profile_service.class).create().get();
        Recorder recorder = new Recorder();
        service.profileProvider = recorder;

        ProfileDatabase db = new ProfileDatabase(service, 0);
        ProfileEntry boot = new ProfileEntry(-1, 1, new ProfileConfig("fsync_state=1\ns2w_state=0\n"));
        db.saveProfile(boot);
        ProfileEntry night = new ProfileEntry(-1, 2 | 0x40000L, new ProfileConfig("s2w_state=1\nsound=3|null\n"));
        night.name = "Night";
        night.extra = new ProfileConfig("blx_state=80\n");
        db.saveProfile(night);
        db.close();

        String name = lib3c_profile_service.applyProfileById(service, night.id, false, true);

        assertEquals("Night", name);
        assertEquals(night.id, ProfileIdStore.getActiveId());
        assertEquals(2 | 0x40000L, recorder.mask);
        assertEquals(Integer.valueOf(1), recorder.applied.fsync_state);
        assertEquals(Integer.valueOf(1), recorder.applied.s2w_state);
        assertEquals("3", recorder.applied.sound[0]);
        assertNull(recorder.applied.sound[1]);
        assertNull(recorder.applied.blx_state);
    }
}
