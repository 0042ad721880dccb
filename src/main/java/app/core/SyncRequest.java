/*
 * Holds one request with its defaults applied. Null scopes, extras and callback become an empty
 * set, an empty map and SignInOptions.DEFAULT. allScopes merges the requested scopes with the
 * scope sets found in extras, and both sets are wrapped as unmodifiable.
 */
package app.core;

import android.accounts.Account;
import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SyncRequest {

    public final Set scopes;
    public final Map extras;
    public final String title;
    public final String subtitle;
    public final View anchorView;
    public final SignInOptions callback;
    public final Account account;
    public final Set allScopes;
    public Integer cachedId;

    public SyncRequest(
            final Account account,
            final Set scopes,
            final Map extras,
            final View anchorView,
            final String title,
            final String subtitle,
            final SignInOptions callback) {
        this.account = account;
        this.scopes = scopes != null ? Collections.unmodifiableSet(scopes)
                : Collections.emptySet();
        this.extras = extras != null ? extras : Collections.emptyMap();
        this.anchorView = anchorView;
        this.title = title;
        this.subtitle = subtitle;
        this.callback = callback != null ? callback : SignInOptions.DEFAULT;
        
        
        // Each extras value must be an ImmutableSetHolder, or a ClassCastException is thrown.
        // Duplicates collapse, so scopes {a} with an extras set {b, a} gives {a, b}.
        final Set allScopes = new HashSet(this.scopes);
        for (final Object v : this.extras.values()) {
            allScopes.addAll(((ImmutableSetHolder)v).values);
        }
        this.allScopes = Collections.unmodifiableSet(allScopes);
    }
}
