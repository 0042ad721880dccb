package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable bundle of a config, its items, settings and a name. The list is stored as given and
 * not copied.
 */
public final class ConfigHolder {

    public static final int defaultIndex = 0;
    public final Config config;
    public final List items;
    public final Settings settings;
    public final String name;

    static {
        final ArrayList arrayList = new ArrayList();
        Collections.unmodifiableList(arrayList);
    }

    public ConfigHolder(Config config, List items, Settings settings, String name) {
        this.config = config;
        this.items = items;
        this.settings = settings;
        this.name = name;
    }
}
