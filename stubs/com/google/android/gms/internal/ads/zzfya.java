package com.google.android.gms.internal.ads;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK's immutable collection (minified, not served): a list.
 */
public final class zzfya extends ArrayList {
}
