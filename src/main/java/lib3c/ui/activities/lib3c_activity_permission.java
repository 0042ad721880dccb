/*
 * A transparent, untitled activity that requests one runtime permission, named in the "permission"
 * extra, and closes as soon as the user answers. The "message" extra is passed to the request
 * helper with the permission name.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.core.ActivityInitializer;
import app.core.DrawableUtils;
import app.core.ThemeUtils;

public class lib3c_activity_permission extends Activity {
    @Override
    public final void attachBaseContext(Context newBase) {
        Context wrapped = ThemeUtils.wrapContext(newBase);
        super.attachBaseContext(wrapped);
        ThemeUtils.applyTheme(this);
        ActivityInitializer.initialize(this);
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String name = intent.getStringExtra("permission");
        // Defaults to 0 when the extra is absent.
        int message = intent.getIntExtra("message", 0);

        // Uses request code 100 for a single-element permission array, with null as the second
        // argument.
        DrawableUtils.requestPermissions(this, null, new String[] { name }, message, 100);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whether the permission was granted or denied; the grant results are not
        // inspected here.
        finish();
    }
}
