package app.core;

/**
 * The type DefaultProvider stands for; it declares nothing.
 */
public interface Provider2 {
}
