/*
 * Abstract subclass of PackageUtil that adds only a public no-argument constructor.
 */
package app.core;

public abstract class AbstractHolder extends PackageUtil {

    public AbstractHolder() {
    }
}
