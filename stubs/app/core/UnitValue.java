package app.core;

/**
 * Stand-in for Kotlin's Unit (renamed copy): the one value of a function that returns nothing.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
