// Stand-in for androidx.window's WindowInfoTrackerDecorator (window library, not served here).
package androidx.window.layout;

public interface WindowInfoTrackerDecorator {
    WindowInfoTracker decorate(WindowInfoTracker tracker);
}
