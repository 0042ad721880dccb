package lib3c.notifications.activities;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;
import app.core.ViewTouchListener;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * The notification icon packs screen: the installed packs (packages named under the app's own),
 * one row each; the row touched last stays highlighted.
 */
public class lib3c_notification_packs extends AppCompatActivity {
    public View selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_download_packs);
        TableLayout list = findViewById(R.id.package_list);
        String myPackage = getPackageName();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            if (isExcluded(myPackage, info.packageName) || !info.packageName.startsWith(myPackage + "."))
                continue;
            TextView row = new lib3c_text_view(this);
            row.setText(info.packageName + " (" + info.versionCode + ")");
            row.setTextSize(AppUtils.getBaseTextSize());
            row.setPadding(8, 8, 8, 8);
            row.setOnTouchListener(new ViewTouchListener(this, 0));
            list.addView(row);
        }
    }

    /**
     * Whether a pack is left out of the packs list for this app: the app's own package is not a
     * pack.
     */
    public static boolean isExcluded(String myPackage, String packPackage) {
        return packPackage.trim().equals(myPackage);
    }
}
