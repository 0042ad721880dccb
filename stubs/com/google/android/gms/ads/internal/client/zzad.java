package com.google.android.gms.ads.internal.client;

import java.util.function.Function;

/**
 * Stand-in for the ads SDK's binder-to-tester-creator step (zzad); no binder reaches it here; the ads SDK is not served here.
 */
public final class zzad implements Function {
    @Override
    public Object apply(Object binder) {
        return null;
    }
}
