/*
 * Shows an alert dialog with the given message when run, titled Error or Info depending on
 * isError. The builder comes from zzs.zzL for the stored context, after a call to zzv.zzr.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzv;

public final class MessageDialogRunnable implements Runnable {

    public final boolean neutralOnly;
    public final boolean isError;
    public final String message;
    public final Context context;

    public MessageDialogRunnable(Context context, String message, boolean isError, boolean neutralOnly)
    {
        this.context = context;
        this.message = message;
        this.isError = isError;
        this.neutralOnly = neutralOnly;
    }

    @Override
    public void run()
    {
        zzv.zzr();
        AlertDialog.Builder builder = zzs.zzL(context);
        builder.setMessage(message);
        if (isError)
            builder.setTitle("Error");
        else
            builder.setTitle("Info");
        // A neutral-only dialog offers just Dismiss. Otherwise a Learn More button goes to a
        // ResultClickListener created with code 1, beside a Dismiss button.
        if (neutralOnly)
        {
            builder.setNeutralButton("Dismiss", null);
        } else
        {
            builder.setPositiveButton("Learn More", new ResultClickListener(context, 1));
            builder.setNegativeButton("Dismiss", null);
        }
        builder.create().show();
    }

}
