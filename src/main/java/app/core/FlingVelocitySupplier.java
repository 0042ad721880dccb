/*
 * Supplies a boxed, display-scaled fling velocity read from a ViewConfiguration, choosing maximum
 * or minimum by kind.
 */
package app.core;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
    public final ViewConfiguration configuration;
    public final int kind;

    public FlingVelocitySupplier(ViewConfiguration configuration, int kind) {
        this.kind = kind;
        this.configuration = configuration;
    }

    @Override // androidx.core.util.Supplier
    public final Object get() {
        // Kind 0 selects the maximum; every other kind, not only 1, selects the minimum.
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.configuration.getScaledMaximumFlingVelocity());
            default:
                return Integer.valueOf(this.configuration.getScaledMinimumFlingVelocity());
        }
    }
}
