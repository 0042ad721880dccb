package com.google.android.gms.internal.consent_sdk;

import java.util.AbstractCollection;

/**
 * Stand-in for the user-messaging-platform (consent) SDK's immutable collection base (zzdb), which
 * is not served here.
 */
public abstract class zzdb<E> extends AbstractCollection<E> {
}
