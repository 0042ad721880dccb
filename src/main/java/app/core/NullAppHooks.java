/*
 * AppHooks that does nothing: both activity-class getters return null and both init callbacks are
 * empty, so callers must cope with a null class.
 */
package app.core;

public final class NullAppHooks implements AppHooks {
    @Override
    public final Class getMainActivityClass() {
        return null;
    }

    @Override
    public final Class getMainActivityPopupClass() {
        return null;
    }

    @Override
    public final void postInit(InitContext ctx) {

    }

    @Override
    public final void initBackground(InitContext ctx) {

    }
}
