package app.core;

import com.google.android.gms.tasks.Task;

/**
 * One method turns a creation request into a Task.
 */
public interface Factory {
    Task create(CreationRequest request);
}
