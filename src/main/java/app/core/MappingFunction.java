package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion callbacks by kind: 17 hears that the in-app review flow ended. The flow does not say
 * whether the user reviewed, so the app just goes on.
 */
public final class MappingFunction implements OnCompleteListener {
    public final int kind;

    public MappingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
    }
}
