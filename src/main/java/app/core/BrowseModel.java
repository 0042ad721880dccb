package app.core;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

/**
 * A file browser's state: the folder shown, its listed entries and the views that show them.
 */
public class BrowseModel {
    public static int density;
    public Activity activity;
    public StorageFile rootFolder;
    public StorageFile location;
    public final ArrayList<StorageFile> items = new ArrayList<>();
    public boolean showFolders = true;
    public boolean foldersOnly;
    public TextView pathView;
    public SwipeRefreshLayout refreshLayout;
    public AbsListView gridView;

    public String title;
    public ScreenController controller;
    public android.app.AlertDialog dialog;
    public android.widget.LinearLayout layout;

    /**
     * A browser dialog on the folder that hands the file picked to the controller.
     */
    public BrowseModel(Activity activity, String title, String folder, boolean foldersOnly, ScreenController controller) {
        this.activity = activity;
        this.title = title;
        this.rootFolder = FileAccess.fromPath(folder);
        this.foldersOnly = foldersOnly;
        this.controller = controller;
    }

    /**
     * Builds the browser's views: the path, and the entries (a folder opens, a file is picked).
     */
    public void prepare() {
        layout = new android.widget.LinearLayout(activity);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        pathView = new TextView(activity);
        refreshLayout = new SwipeRefreshLayout(activity);
        android.widget.ListView list = new android.widget.ListView(activity);
        gridView = list;
        refreshLayout.addView(list);
        // Pulling to refresh lists the current folder again.
        refreshLayout.setOnRefreshListener(() -> open(location));
        layout.addView(pathView);
        layout.addView(refreshLayout);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes items, so the list's rows must follow the order of items.
            StorageFile file = items.get(position);
            if (file.isDirectory()) {
                open(file);
            } else {
                // The dialog closes before the controller receives the picked file's path.
                dialog.dismiss();
                controller.open(file.getPath());
            }
        });
    }

    /**
     * Shows the browser on its folder.
     */
    public void show() {
        // prepare must have run first, or layout is still null here.
        dialog = new AlertDialogBuilder(activity).setTitle(title).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).create();
        dialog.show();
        // The folder is opened after show, so the listing fills a dialog that is already visible.
        open(rootFolder);
    }

    /**
     * Shows the folder: its entries are listed again in the background.
     */
    public void open(StorageFile folder) {
        // location is set first, so a refresh reopens this folder.
        location = folder;
        // The old entries are dropped before the background listing, so they never mix with the
        // new folder's.
        items.clear();
        new SwitchTask(this).execute();
    }
}
