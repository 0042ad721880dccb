/*
 * Holds a static StorageBox set to STRING once, when the class is first initialised.
 */
package app.core;

public abstract class ProfileConfigHolder {
    public static final StorageBox profile;

    static {
        StorageBox value = StorageBox.STRING;
        FileUtils.discardFunc(3, value);
        profile = value;
    }

    public ProfileConfigHolder() {
    }
}
