/*
 * Source of a Play services Task carrying app set id info.
 */
package app.core;

import com.google.android.gms.tasks.Task;

public interface AppSetIdProvider {
    Task getAppSetIdInfo();
}
