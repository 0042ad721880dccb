package app.core;

import java.lang.reflect.Field;

/**
 * Reads and writes one field of an object by reflection, checked against the field's expected
 * type (Play Core SplitCompat).
 */
public class ViewHolder {
    public final Object target;
    public final Field field;
    public final Class type;

    public ViewHolder(Object target, Object field, Object type, int flags) {
        this.target = target;
        this.field = (Field) field;
        this.type = (Class) type;
        // AppUtils2's empty holder has no field
        if (this.field != null)
            this.field.setAccessible(true);
    }

    public Object getFieldValue() {
        try {
            return type.cast(field.get(target));
        } catch (Exception e) {
            throw new ReflectionException(StringHelper.builderOf("Failed to get value of field ", field.getName(),
                    " of type ", field.getType().getName(), " on object of type ").append(target.getClass().getName()).toString(), e);
        }
    }

    public void setFieldValue(Object value) {
        try {
            field.set(target, value);
        } catch (Exception e) {
            throw new ReflectionException(StringHelper.builderOf("Failed to set value of field ", field.getName(),
                    " of type ", field.getType().getName(), " on object of type ").append(target.getClass().getName()).toString(), e);
        }
    }
}
