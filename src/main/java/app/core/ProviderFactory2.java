/*
 * Supplies a value from an AppModule chosen by index. Index 0 returns module.value directly. Any
 * other index wraps it through SessionCallback.create and throws NullPointerException if that
 * returns null.
 */
package app.core;

public final class ProviderFactory2 implements RawProvider {
    public final int index;
    public final AppModule module;

    public ProviderFactory2(AppModule module, int index) {
        this.index = index;
        this.module = module;
    }

    @Override
    public Object get() {
        switch (index) {
            case 0:
                return module.value;
            default:
                SessionCallback callback = SessionCallback.create(module.value);
                if (callback == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return callback;
        }
    }
}
