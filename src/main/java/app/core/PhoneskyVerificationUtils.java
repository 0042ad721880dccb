/*
 * Holds one static Decision built with this class's name and 5.
 */
package app.core;

public abstract class PhoneskyVerificationUtils {
    public static final Decision logger = new Decision("PhoneskyVerificationUtils", 5);
}
