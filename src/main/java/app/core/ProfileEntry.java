package app.core;

/**
 * One row of the profile table: its id (-1 until saved), its flags (the table's type column; bit
 * 1 marks the boot profile, other bits the tweaks applied at boot), its name, its tweak values and
 * the extra values applied each time the profile is scheduled.
 */
public final class ProfileEntry {
    /**
     * The line that starts the extra values in the stored text.
     */
    static final String EXTRA_MARK = "[extra]\n";

    /**
     * -1 means not saved yet; saveProfile inserts such an entry.
     */
    public long id = -1;
    public long flags;
    public String name;
    public ProfileConfig config;
    public ProfileConfig extra;

    public ProfileEntry(long id, long flags, ProfileConfig config) {
        this.id = id;
        this.flags = flags;
        this.config = config;
    }

    /**
     * An entry read back from its stored text (see {@link #toString()}).
     */
    public ProfileEntry(long id, long flags, String text) {
        this(id, flags, (ProfileConfig) null);
        if (text == null) text = "";
        // A mark at the very start has no newline before it; elsewhere it must follow one, so it
        // only counts at a line's start.
        int mark = text.startsWith(EXTRA_MARK) ? 0 : text.indexOf("\n" + EXTRA_MARK);
        String main = mark == -1 ? text : text.substring(0, mark);
        if (mark != -1) {
            // The extra values are the text after the mark, to the end.
            extra = new ProfileConfig(text.substring(text.indexOf(EXTRA_MARK, mark) + EXTRA_MARK.length()));
        }
        if (main.startsWith("name=")) {
            int end = main.indexOf('\n');
            // Only a first line starting "name=" gives a name, running to that line's end; the
            // config parse skips that line.
            name = main.substring(5, end == -1 ? main.length() : end);
        }
        config = new ProfileConfig(main);
    }

    /**
     * The stored text: a "name=" line, the config's lines, then the extra values after their mark.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (name != null) text.append("name=").append(name).append('\n');
        if (config != null) text.append(config);
        // A config's text ends with a newline when not empty, so the mark starts its own line.
        if (extra != null) text.append(EXTRA_MARK).append(extra);
        return text.toString();
    }
}
