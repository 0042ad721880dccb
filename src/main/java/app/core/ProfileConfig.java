package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The tweak values a profile holds; a null field leaves that tweak alone. Stored as text, one
 * "name=value" line per set field (array elements joined by '|').
 */
public final class ProfileConfig {
    public Integer fast_charge_state;
    public Integer s2w_state;
    public Integer s2s_state;
    public Integer blx_state;
    public Integer dt2w_state;
    public Integer intelli_state;
    public String[] sound;
    public Integer[] entropy;
    public String memory_autokill_limits;
    public String[] sd_io_scheduler;
    public Integer[] sd_read_cache_size;
    public Integer fsync_state;
    public String[] gammas;

    public ProfileConfig(String text) {
        // A null text leaves every field null, which is an empty config.
        if (text == null) return;
        for (String line : text.split("\n")) {
            // Only the first '=' splits, so a value may itself hold '='.
            int equals = line.indexOf('=');
            // Lines without '=', such as blank lines or the "[extra]" mark, are skipped.
            if (equals == -1) continue;
            try {
                // The key must name a public field; an unknown key such as "name" throws and its
                // line is left out.
                Field field = getClass().getField(line.substring(0, equals));
                String value = line.substring(equals + 1);
                Class<?> type = field.getType();
                if (type == Integer.class) {
                    field.set(this, Integer.valueOf(value));
                } else if (type == String.class) {
                    field.set(this, value);
                } else if (type == String[].class) {
                    String[] parts = VersionUtils.splitString(value, '|');
                    for (int i = 0; i < parts.length; i++) {
                        // toString writes a null element as "null", so that text reads back as
                        // null.
                        if (parts[i].equals("null")) parts[i] = null;
                    }
                    field.set(this, parts);
                } else if (type == Integer[].class) {
                    String[] parts = VersionUtils.splitString(value, '|');
                    Integer[] numbers = new Integer[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        numbers[i] = parts[i].equals("null") ? null : Integer.valueOf(parts[i]);
                    }
                    field.set(this, numbers);
                }
            } catch (NoSuchFieldException | IllegalAccessException | NumberFormatException ignored) {
                // a value of another version of the app, or a broken one: left out
            }
        }
    }

    /**
     * The first config with the second merged over it; either may be null.
     */
    public ProfileConfig(ProfileConfig first, ProfileConfig second) {
        // Order matters: second is merged last, so its set values win over first's.
        merge(first);
        merge(second);
    }

    /**
     * Takes every value the other config sets, keeping this one's values for the rest.
     */
    public void merge(ProfileConfig other) {
        if (other == null) return;
        // Only public fields are seen, and statics are skipped, so only tweak values are merged.
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(other);
                // A null in other never clears a value here; arrays are shared, not copied.
                if (value != null) field.set(this, value);
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * True when no tweak value is set.
     */
    public boolean isEmpty() {
        // Every set field writes at least "name=" and a newline, so empty text means none is set.
        return toString().length() == 0;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                Object value = field.get(this);
                if (value == null) continue;
                text.append(field.getName()).append('=');
                // Integer[] and String[] values are both Object[], so both are joined by '|'.
                if (value instanceof Object[]) {
                    Object[] values = (Object[]) value;
                    for (int i = 0; i < values.length; i++) {
                        if (i != 0) text.append('|');
                        // Values must not hold a newline, or '|' within arrays, or they would not
                        // read back the same.
                        text.append(values[i]);
                    }
                } else {
                    text.append(value);
                }
                text.append('\n');
            } catch (IllegalAccessException ignored) {
            }
        }
        return text.toString();
    }
}
