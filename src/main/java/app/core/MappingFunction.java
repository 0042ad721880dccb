package app.core;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.function.Predicate;

/**
 * Completion callbacks by kind: 17 hears that the in-app review flow ended. The flow does not say
 * whether the user reviewed, so the app just goes on. As a calendar's filter, it keeps the event of
 * its day.
 */
public final class MappingFunction implements OnCompleteListener, Predicate {
    public final int kind;
    public final Object day;

    public MappingFunction(int kind) {
        this.kind = kind;
        this.day = null;
    }

    /**
     * A filter built this way has kind 0. Only it may call test, because the kind constructor
     * leaves day null.
     */
    public MappingFunction(Object day) {
        this.kind = 0;
        this.day = day;
    }

    @Override
    public boolean test(Object event) {
        return day.equals(event);
    }

    @Override
    public void onComplete(Task task) {
    }
}
