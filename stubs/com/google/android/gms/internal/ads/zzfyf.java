package com.google.android.gms.internal.ads;

import java.util.ArrayList;

/**
 * Stand-in for the ads SDK's immutable list (minified, not served): a list of strings.
 */
public final class zzfyf extends ArrayList<String> {
}
