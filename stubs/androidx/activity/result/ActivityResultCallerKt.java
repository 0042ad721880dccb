package androidx.activity.result;

import app.core.FunctionInterface;

/**
 * Stand-in for activity-ktx's result-callback lambdas under their minified names (the served
 * activity has no ktx part): each hands the result to the function.
 */
public final class ActivityResultCallerKt {

    public static void a(FunctionInterface callback, Object result) {
        callback.invoke(result);
    }

    public static void b(FunctionInterface callback, Object result) {
        callback.invoke(result);
    }
}
