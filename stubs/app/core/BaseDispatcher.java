package app.core;

/**
 * Stand-in for kotlinx.coroutines' dispatcher base class (minified, not served), which adds no members that this app calls.
 */
public abstract class BaseDispatcher {
}
