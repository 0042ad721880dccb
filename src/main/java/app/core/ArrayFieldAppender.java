/*
 * Grows an array-valued field by building a larger array of the field's component type, copying
 * the current value into it and writing the result back through getFieldValue and setFieldValue.
 * appendList puts the new elements after the existing ones and appendCollection puts them before.
 * A null current value counts as an empty array.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ArrayFieldAppender extends ViewHolder {
    public void appendList(List list) {
        Object[] data = (Object[]) getFieldValue();
        int offset = (data == null ? 0 : data.length);

        // Example: the field holds [a, b] and the list is [c], so offset starts at 2, the new
        // array has length 3 and c lands at index 2. An element the component type cannot hold
        // throws ArrayStoreException.
        Object[] newData = (Object[]) java.lang.reflect.Array.newInstance(field.getType().getComponentType(), offset + list.size());
        if (data != null) {
            System.arraycopy(data, 0, newData, 0, data.length);
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            newData[offset] = iterator.next();
            offset++;
        }
        setFieldValue(newData);
    }

    public void appendCollection(Collection collection) {
        Object[] data = (Object[]) getFieldValue();

        int index = 0;
        int offset = (data == null ? 0 : data.length);

        Object[] newData = (Object[]) java.lang.reflect.Array.newInstance(field.getType().getComponentType(), offset + collection.size());
        if (data != null) {
            // Existing elements shift right by collection.size(), so [a, b] plus {c} gives [c, a,
            // b].
            System.arraycopy(data, 0, newData, collection.size(), data.length);
        }

        // new elements go in front of the existing ones
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            newData[index] = iterator.next();
            index++;
        }

        setFieldValue(newData);
    }

    public ArrayFieldAppender(Object target, Object key, Object member, int flags) {
        super(target, key, member, flags);
    }
}
