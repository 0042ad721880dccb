package app.core;

import android.os.LocaleList;

public abstract class LocaleUtils {
    /**
     * localeList must not be null. A non-LocaleList other compares unequal.
     */
    public static boolean localeEquals(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }
}
