package app.core;

/**
 * Parameters of a purchases query: the product type ("inapp" or "subs"). The int constructor makes
 * the editable builder, the copy constructor the parameters handed to the client.
 */
public final class Decision {
    public final int kind;
    public String type;

    public Decision(int kind) {
        this.kind = kind;
    }

    public Decision(Decision builder) {
        this.kind = builder.kind;
        this.type = builder.type;
    }
}
