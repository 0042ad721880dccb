/*
 * Checks that the permission activity requests exactly the permission named in its "permission"
 * extra, with request code 100, as soon as it is set up. It stays open while the answer is pending
 * and finishes once the result arrives, even when the answer is a denial.
 */
package lib3c.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class lib3c_activity_permissionTest {
    @Test
    public void asksForTheNamedPermissionAndClosesOnTheAnswer() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), lib3c_activity_permission.class)
                .putExtra("permission", permission);
        // setup() runs create, start and resume, so the request must already have been made by the
        // time get() returns.
        lib3c_activity_permission activity = Robolectric.buildActivity(lib3c_activity_permission.class, intent).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(100, request.requestCode);
        assertFalse(activity.isFinishing());

        // The callback is called directly, as the system would after its dialog; a denial alone
        // must be enough to close the activity.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
