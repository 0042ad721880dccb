/*
 * Holds a time window, a list of items, global metrics and a name. All four are set once in the
 * constructor and stored as passed, and defaultIndex is a constant zero.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigHolder {

    public static final int defaultIndex = 0;
    public final TimeWindow config;
    public final List items;
    public final GlobalMetrics settings;
    public final String name;

    static {
        final ArrayList arrayList = new ArrayList();
        Collections.unmodifiableList(arrayList);
    }

    public ConfigHolder(TimeWindow config, List items, GlobalMetrics settings, String name) {
        this.config = config;
        this.items = items;
        this.settings = settings;
        this.name = name;
    }
}
