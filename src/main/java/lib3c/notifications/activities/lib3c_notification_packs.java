package lib3c.notifications.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;
import app.core.ViewTouchListener;

import ccc71.kt.R;

import lib3c.notifications.lib3c_notification_receiver;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * The notification icon packs screen: the installed packs (packages named under the app's own),
 * one row each, then a row that opens the packs to download; the row touched last stays
 * highlighted. A tap on a pack chooses it for the notification, a tap on the chosen one clears it.
 */
public class lib3c_notification_packs extends AppCompatActivity {
    public View selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_download_packs);
    }

    // made again on each return, so a pack installed meanwhile shows
    @Override
    protected void onResume() {
        super.onResume();
        TableLayout list = findViewById(R.id.package_list);
        // Cleared first, so repeated resumes do not add the rows twice.
        list.removeAllViews();
        String myPackage = getPackageName();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            // With the dot appended, only names under the app's own count: for app.x, app.x.pack
            // does and app.xy does not.
            if (isExcluded(myPackage, info.packageName) || !info.packageName.startsWith(myPackage + "."))
                continue;
            TextView row = new lib3c_text_view(this);
            row.setText(info.packageName + " (" + info.versionCode + ")");
            row.setTextSize(AppUtils.getBaseTextSize());
            row.setPadding(8, 8, 8, 8);
            row.setOnTouchListener(new ViewTouchListener(this, 0));
            // The tag carries the package name that choose reads back.
            row.setTag(info.packageName);
            row.setOnClickListener(this::choose);
            list.addView(row);
        }
        TextView more = new lib3c_text_view(this);
        more.setText(R.string.text_download_packs);
        more.setTextSize(AppUtils.getBaseTextSize());
        more.setPadding(8, 8, 8, 8);
        more.setOnClickListener(v -> startActivity(new Intent(this, lib3c_download_packs.class)));
        list.addView(more);
    }

    /**
     * Keeps the tapped pack as the notification's icon pack, or clears it when it is the chosen
     * one, and starts or stops the notification service to match.
     */
    public final void choose(View row) {
        String key = getString(R.string.PREFSKEY_NOTIF_PACKAGE);
        String pack = (String) row.getTag();
        // Tapping the chosen pack again stores null, which clears the choice.
        AppUtils.setPref(key, pack.equals(AppUtils.getString(key, null)) ? null : pack);
        // The service is started or stopped to follow the stored choice.
        new lib3c_notification_receiver().updateService(this);
    }

    /**
     * Whether a pack is left out of the packs list for this app: the app's own package is not a
     * pack.
     */
    public static boolean isExcluded(String myPackage, String packPackage) {
        // trim lets a name with stray spaces still match the app's own.
        return packPackage.trim().equals(myPackage);
    }
}
