/*
 * Checks how the profile service applies profiles saved in the profile database. The first test
 * swaps in Recorder as the provider to see what would be applied and with which mask. The second
 * lets the real provider write to device files and reads them back. Each test starts from cleared
 * handle tables, so the databases it opens use this test's files.
 */
package lib3c.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppUtils;
import app.core.ClosableResource;
import app.core.ProfileConfig;
import app.core.ProfileDatabase;
import app.core.ProfileEntry;
import app.core.ProfileIdStore;
import app.core.ProfileProvider;
import ccc71.kt.Start;
import lib3c.lib3c_root;

@RunWith(RobolectricTestRunner.class)
public class lib3c_profile_serviceTest {
    /** Records what the service asks the provider to apply. */
    static final class Recorder implements ProfileProvider {
        ProfileConfig applied;
        /**
         * Stays -1 until applyProfile runs, so an unchanged value shows it was never called.
         */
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

    @Before
    public void freshProcess() {
        // no database handle that an earlier test left open on its own files
        ClosableResource.helpers.clear();
        ClosableResource.openCounts.clear();
    }

    @Test
    public void forcedProfileMergesTheBootProfileUnderItsOwnValues() {
        lib3c_profile_service service = Robolectric.buildService(lib3c_profile_service.class).create().get();
        Recorder recorder = new Recorder();
        service.profileProvider = recorder;

        ProfileDatabase db = new ProfileDatabase(service, 0);
        // The entry is created with id -1, and the tests read entry.id after saveProfile, so the
        // save assigns the id.
        ProfileEntry boot = new ProfileEntry(-1, 1, new ProfileConfig("fsync_state=1\ns2w_state=0\n"));
        db.saveProfile(boot);
        // Night's flags combine 2 with the bit 0x40000, and that whole value reaches the provider
        // as the apply mask.
        ProfileEntry night = new ProfileEntry(-1, 2 | 0x40000L, new ProfileConfig("s2w_state=1\nsound=3|null\n"));
        night.name = "Night";
        night.extra = new ProfileConfig("blx_state=80\n");
        db.saveProfile(night);
        db.close();

        // Returns the profile's name and records its id as the active one.
        String name = lib3c_profile_service.applyProfileById(service, night.id, false, true);

        assertEquals("Night", name);
        assertEquals(night.id, ProfileIdStore.getActiveId());
        assertEquals(2 | 0x40000L, recorder.mask);
        // fsync_state=1 comes only from the boot profile. s2w_state is 0 in boot and 1 in Night,
        // and Night's value wins. "3|null" splits into "3" and null. blx_state from Night's extra
        // is not applied.
        assertEquals(Integer.valueOf(1), recorder.applied.fsync_state);
        assertEquals(Integer.valueOf(1), recorder.applied.s2w_state);
        assertEquals("3", recorder.applied.sound[0]);
        assertNull(recorder.applied.sound[1]);
        assertNull(recorder.applied.blx_state);
    }

    /**
     * On the stand-in device (stubs/device): the alarm's start with a saved profile's id writes its
     * values to the kernel files.
     */
    @Test
    public void aSavedProfileStartedByItsIdWritesItsValues() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        Context app = RuntimeEnvironment.getApplication();
        ProfileDatabase db = new ProfileDatabase(app, 0);
        ProfileEntry day = new ProfileEntry(-1, 4, new ProfileConfig(
                "memory_autokill_limits=2048,3072,4096,8192,12288,16384\ns2w_state=1\nsd_read_cache_size=512|1024\n"));
        db.saveProfile(day);
        db.close();

        // The id extra names the saved profile, and Start.Run.host then runs the started service.
        app.startService(new Intent(app, lib3c_profile_service.class).putExtra("ccc71.at.profile.id", day.id));
        Start.Run.host(RuntimeEnvironment.getApplication());

        // The six limits land in minfree, and the two halves of "512|1024" go, in order, to the
        // two block devices' read_ahead_kb.
        assertEquals("2048,3072,4096,8192,12288,16384", read("/sys/module/lowmemorykiller/parameters/minfree"));
        assertEquals("1", read("/sys/android_touch/sweep2wake"));
        assertEquals("512", read("/sys/block/mmcblk0/queue/read_ahead_kb"));
        assertEquals("1024", read("/sys/block/mmcblk1/queue/read_ahead_kb"));
        assertEquals(day.id, AppUtils.getPrefs().getLong("prefskey.profile.id", -1));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }
}
