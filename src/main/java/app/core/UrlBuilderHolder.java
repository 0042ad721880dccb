/*
 * Keeps one CsiUrlBuilder_Factory, created at class load and shared through a static field.
 */
package app.core;

import com.google.android.gms.ads.nonagon.util.logging.csi.CsiUrlBuilder_Factory;

public abstract class UrlBuilderHolder {
    public static final CsiUrlBuilder_Factory urlBuilderFactory = new CsiUrlBuilder_Factory();
}
