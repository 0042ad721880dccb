package app.core;

/**
 * Parameters of a purchases query: the product type ("inapp" or "subs"). The int constructor makes
 * the editable builder, the copy constructor the parameters handed to the client. The name
 * constructor makes a named marker (kind 4) or a log tag (kind 5).
 */
public final class Decision {
    public final int kind;
    public final String name;
    public String type;

    public Decision(int kind) {
        this.kind = kind;
        this.name = null;
    }

    /**
     * Copies all three fields, so later changes to the builder's type do not reach the copy.
     */
    public Decision(Decision builder) {
        this.kind = builder.kind;
        this.name = builder.name;
        this.type = builder.type;
    }

    /**
     * type stays null for named markers and log tags.
     */
    public Decision(String name, int kind) {
        this.kind = kind;
        this.name = name;
    }
}
