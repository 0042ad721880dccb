package app.core;

import java.lang.reflect.Method;

/**
 * Holds {@code Throwable.addSuppressed(Throwable)} looked up by reflection, or null when missing.
 */
public abstract class SuppressedMethodHolder {
    /**
     * Null when Throwable has no public addSuppressed(Throwable), so callers must check before
     * invoking it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        Method found = null;
        for (int index = 0; index < length; ++index) {
            Method method = methods[index];
            if (Preconditions.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                // Only a one-parameter overload can match; other arities compare null against
                // Throwable.class.
                Class firstType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (Preconditions.areEqual(firstType, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;

        // getSuppressed is searched for as well, but the result is not kept
        int index = 0;
        int length1 = methods.length;
        while (index < length1 && !Preconditions.areEqual(methods[index].getName(), "getSuppressed")) {
            ++index;
        }
    }
}
