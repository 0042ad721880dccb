package app.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the ads SDK's "Learn More" button listener (minified, not served): there is no ads
 * help page to open here.
 */
public final class ResultClickListener implements DialogInterface.OnClickListener {
    public ResultClickListener(Context context, int kind) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
