package app.core;

/**
 * Makes the object a provider stands for (datatransport's Provider).
 */
public interface RawProvider {
    Object get();
}
