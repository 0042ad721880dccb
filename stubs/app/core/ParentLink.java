package app.core;

/**
 * Stand-in for kotlinx.coroutines' link to a parent job (renamed copy).
 */
public interface ParentLink {
    JobSupport getParent();
}
