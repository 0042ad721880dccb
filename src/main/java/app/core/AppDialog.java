package app.core;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog about one installed app (a package of one user).
 */
public class AppDialog extends Dialog {
    public final Context context;
    public final String packageName;
    /**
     * A package can be installed for several users; userId picks which install.
     */
    public final int userId;

    public AppDialog(Context context, String packageName, int userId) {
        super(context);
        this.context = context;
        this.packageName = packageName;
        this.userId = userId;
    }
}
