package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog over one of the app's activities, in that activity's dialog theme; it keeps its content
 * view so the content can be laid out again (DeferredTask kind 0).
 */
public class ThemedDialog extends Dialog {
    public View contentView;

    public ThemedDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the view goes through setContentView(View) and is kept in
        // contentView.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }
}
