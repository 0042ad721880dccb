package app.core;

import android.app.Activity;

import ccc71.kt.R;

/**
 * Boolean callback that opens the store page or recreates the activity
 */
public final class ActivityCallback implements BooleanListener {
    /**
     * Kind 0 opens the store page when the value is true; any other kind recreates the activity,
     * whatever the value.
     */
    public final int kind;
    public final Activity activity;

    public ActivityCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
    @Override
    public void onChanged(boolean value) {
        if (kind==0) {
            if (value) {
                // Open the store page of this application
                ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + ConstantsHolder.PATH_DEFAULT);
            }

        } else {
            activity.recreate();
        }
    }
}
