package app.core;

import java.util.HashSet;

/**
 * Stand-in for Play Core's SplitCompat storage (minified, needs the Play store): the installed
 * splits it is asked to forget.
 */
public interface PreferenceHolder {
    void removeInstalled(HashSet splits) throws Exception;
}
