package lib3c.notifications.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The notification icon packs screen: the row touched last stays highlighted.
 */
public class lib3c_notification_packs extends AppCompatActivity {
    public View selectedView;

    /**
     * Whether a pack is left out of the packs list for this app: the app's own package is not a
     * pack.
     */
    public static boolean isExcluded(String myPackage, String packPackage) {
        return packPackage.trim().equals(myPackage);
    }
}
