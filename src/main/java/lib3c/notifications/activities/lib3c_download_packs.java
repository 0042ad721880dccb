package lib3c.notifications.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;
import app.core.PackFileDeleteTask;
import app.core.PackListLoader;
import app.core.ViewClickHandler;

import ccc71.kt.R;

/**
 * The screen that lists the notification icon packs to download, install or remove.
 */
public class lib3c_download_packs extends AppCompatActivity {
    public boolean lightTheme;
    /**
     * Packs are fetched from the store page instead of downloaded directly.
     */
    public boolean openInStore;
    /**
     * The list of the Google-built packs is shown instead of the app's own.
     */
    public boolean googlePacks;
    public View.OnClickListener downloadClickListener;
    public View.OnClickListener removeListener;
    /**
     * The packs as listed ("url|icon url|name|package[|version]") and their icons.
     */
    public String[] packList;
    public Bitmap[] packIcons;
    /**
     * Downloaded pack files, by row.
     */
    public final SparseArray<String> packPaths = new SparseArray<>();
    public float textSize;
    public int rowBackgroundColor;
    public TableRow.LayoutParams iconParams;
    public TableRow.LayoutParams textParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTheme = AppUtils.isLightTheme();
        textSize = AppUtils.getBaseTextSize();
        // Rows are tinted dark on the light theme and light on the dark one.
        rowBackgroundColor = lightTheme ? 0x10000000 : 0x10FFFFFF;
        iconParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1: the text takes the row's width left after the icon.
        textParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
        downloadClickListener = new ViewClickHandler(this, 1);
        removeListener = new ViewClickHandler(this, 0);
        setContentView(R.layout.at_download_packs);
        new PackListLoader(this, false).execute();
    }

    /**
     * The system installer is done with a downloaded pack: its file, kept under the request code,
     * is removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever resultCode says; the request code is the row key the file path is kept
        // under in packPaths.
        new PackFileDeleteTask(this, requestCode).start();
    }
}
