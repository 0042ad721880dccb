package app.core;

import android.os.LocaleList;

public abstract class LocaleUtils {
    /**
     * localeList must not be null. A non-LocaleList obj compares unequal.
     */
    public static boolean localeEquals(Object obj, LocaleList localeList) {
        return localeList.equals(obj);
    }
}
