/*
 * Singleton enum holding one shared atomic reference, which starts as null.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public enum ReferenceHolder {
    INSTANCE;

    public static final AtomicReference pending = new AtomicReference<>(null);

}
