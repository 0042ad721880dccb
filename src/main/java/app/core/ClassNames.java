package app.core;

/**
 * The name of a class as the crash handler compares it: the simple name, without the outer
 * classes.
 */
public final class ClassNames {
    public final Class<?> type;

    public ClassNames(Class<?> type) {
        this.type = type;
    }

    public static ClassNames forClass(Class<?> type) {
        return new ClassNames(type);
    }

    public String name() {
        // The package and outer classes are dropped, e.g. Outer.Inner gives "Inner".
        return type.getSimpleName();
    }
}
