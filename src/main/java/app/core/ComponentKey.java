/*
 * Pairs a package name and a class name. clazz is volatile, so a Class set later by one thread is
 * seen by other threads.
 */
package app.core;

public final class ComponentKey {
    public final String packageName;
    public final String className;
    public volatile Class clazz;

    public ComponentKey(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
