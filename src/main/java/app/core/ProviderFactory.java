/*
 * Supplies one of three objects, chosen by type, from the Context held in instanceFactory.value.
 * Type 0 gives a ClockedContext holding two new Clock instances, type 1 gives the package name,
 * and any other type gives an EventStore built on a fixed name and the current schema version.
 * Each call to get builds a new object, except for the package name.
 */
package app.core;

import android.content.Context;

public final class ProviderFactory implements RawProvider {
    public final int type;
    public final InstanceFactory instanceFactory;

    public ProviderFactory(InstanceFactory instanceFactory, int type) {
        this.type = type;
        this.instanceFactory = instanceFactory;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                Context context = (Context) this.instanceFactory.value;
                Clock wallClock = new Clock(11);
                Clock monotonicClock = new Clock(10);
                return new ClockedContext(context, wallClock, monotonicClock);
            case 1:
                String packageName = ((Context) this.instanceFactory.value).getPackageName();
                // A null package name raises NullPointerException instead of being returned.
                if (packageName != null) {
                    return packageName;
                }
                throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
            default:
                Context context2 = (Context) this.instanceFactory.value;
                // The version is read from EventStore.schemaVersion on every call.
                int version = EventStore.schemaVersion;
                return new EventStore(context2, "com.google.android.datatransport.events", version);
        }
    }
}
