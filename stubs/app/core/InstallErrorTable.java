package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play Core's table of split-install error codes (needs the Play store): no install
 * fails here, so it names no codes.
 */
public final class InstallErrorTable {
    public static final Map messages = new HashMap();
    public static final Map constantNames = new HashMap();
}
