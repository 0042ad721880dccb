/*
 * Callback that receives an AppInfo item together with an untyped list of values.
 */
package app.core;

import java.util.ArrayList;

public abstract interface ListCallback {
    public abstract void onResult(AppInfo item, ArrayList listValues);
}
