/*
 * A transparent, untitled activity that shows a purchase prompt for the in-app ID passed in the
 * "in-app" extra and closes itself as soon as that prompt ends. It uses an InAppPurchaseDialog
 * when the in-apps handler reports a pro ID, and the generic ProLicense purchase dialog otherwise.
 * The activity closes itself on dialog dismissal, on a BooleanListener callback or on an activity
 * result.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.core.ActivityInitializer;
import app.core.BooleanListener;
import app.core.InAppPurchaseDialog;
import app.core.ProLicense;
import app.core.ThemeUtils;

public class lib3c_activity_inapps extends Activity implements DialogInterface.OnDismissListener, BooleanListener {
    @Override
    public final void attachBaseContext(Context newBase) {
        // The themed context must be handed to super before the theme and initializer run, so that
        // they see the wrapped context.
        Context wrapped = ThemeUtils.wrapContext(newBase);
        super.attachBaseContext(wrapped);
        ThemeUtils.applyTheme(this);
        ActivityInitializer.initialize(this);
    }

    @Override
    public final void onChanged(boolean update) {
        finish();
    }

    @Override
    public final void finish() {
        super.finish();
        // Turns off the closing animation so the activity vanishes without a visible transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onActivityResult (int requestCode, int resultCode, Intent data) {
        boolean initialized = ProLicense.initialized;
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must be called before super.onCreate and before any content is set, or the framework
        // rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // May be null if the launching intent lacks the extra; it is passed on unchanged to
        // whichever dialog is shown.
        String id = intent.getStringExtra("in-app");

        if (ProLicense.createInAppsHandler().getProID() != null) {
            InAppPurchaseDialog dialog = new InAppPurchaseDialog(this, id);
            // Dismissing the dialog, whether after a purchase or by cancelling, lands in
            // onDismiss, which finishes the activity.
            dialog.setOnDismissListener(this);
            dialog.show();
        } else {
            ProLicense.showPurchaseDialog(this, id);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ThemeUtils.needsRestart(this);
    }
}
