/*
 * Abstract one-argument function whose toString gives the simple class name, "@" and
 * FileAccess.identityHash of the instance.
 */
package app.core;

public abstract class Transform {
    public abstract Object apply(Object obj);

    @Override // java.lang.Object
    public final String toString() {
        return getClass().getSimpleName() + "@" + FileAccess.identityHash(this);
    }
}
