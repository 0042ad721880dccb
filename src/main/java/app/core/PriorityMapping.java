/*
 * Keeps a two-way mapping between three BackendType priorities and the integers 0, 1 and 2, built
 * once in the static initializer. The reverse SparseArray is filled from the forward map, so the
 * two always agree. Looking up an unmapped priority or integer throws instead of returning a
 * default.
 */
package app.core;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

public abstract class PriorityMapping {
    public static final SparseArray<BackendType> valueToPriority = new SparseArray<>();
    public static final HashMap<BackendType, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(BackendType.DEFAULT, 0);
        priorityToValue.put(BackendType.VERY_LOW, 1);
        priorityToValue.put(BackendType.HIGHEST, 2);
        Iterator<BackendType> it = priorityToValue.keySet().iterator();
        while (it.hasNext()) {
            BackendType next = it.next();
            valueToPriority.append(priorityToValue.get(next).intValue(), next);
        }
    }

    /**
     * Any priority without an entry, including null, throws IllegalStateException.
     */
    public static int toValue(BackendType backendType) {
        Integer num = priorityToValue.get(backendType);
        if (num != null) {
            return num.intValue();
        }
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + backendType);
    }

    public static BackendType fromValue(int value) {
        BackendType backendType = valueToPriority.get(value);
        if (backendType != null) {
            return backendType;
        }
        throw new IllegalArgumentException(LayoutMath.format(value, "Unknown Priority for value "));
    }
}
